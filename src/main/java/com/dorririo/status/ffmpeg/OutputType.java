/*
 * String tags passed with a successful ffmpeg output to name its kind.
 */
package com.dorririo.status.ffmpeg;

public class OutputType {
    public static String TYPE_MULTIPLE_VIDEO = "multiple_video";

    public static String TYPE_CONVERT_AUDIO = "convert_audio";

}
