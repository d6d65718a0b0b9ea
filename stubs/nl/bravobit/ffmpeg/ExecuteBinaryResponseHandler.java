/*
 * Stand-in for the android-ffmpeg library's response handler, which no registry reachable here
 * serves: the methods the app overrides, each doing nothing until overridden.
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
