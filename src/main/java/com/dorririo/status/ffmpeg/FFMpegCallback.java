/*
 * Receives the outcome of an ffmpeg job: output file with type tag, errors, progress text, finish.
 */
package com.dorririo.status.ffmpeg;

import java.io.File;

public interface FFMpegCallback {

    void onSuccess(File video, String type);

    void onFailure(Exception error);

    void onProgress(String progress);

    void onFinish();

    void onNotAvailable(Exception error);
}
