package com.dorririo.status.ffmpeg;

import android.content.Context;
import android.util.Log;

import com.dorririo.status.utils.Utils;

import java.io.File;
import java.io.IOException;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Cuts the range from startMs to endMs out of a video and re-encodes it as mpeg4 with stereo 22050
 * Hz audio; obtain instances through Companion.with.
 */
public class VideoSplitter {

    private File video;
    private String outputPath;
    private FFMpegCallback ffMpegCallback;
    private int startMs;
    private int endMs;
    private String segementTime;
    private String outputFileName;
    private Context context;

    VideoSplitter(Context context) {
        this.context = context;
        outputPath = "";
        outputFileName = "";
        // Stored for setSegmentTime, but split never puts this value into the command.
        segementTime = "00:00:00";
    }

    /**
     * Set video file from which video should be retrieved
     *
     * @param video Video file
     * @return VideoSplitter Object
     */

    public VideoSplitter setFile(File video) {
        this.video = video;
        return this;
    }

    /**
     * Set Callback for FFMpeg Task
     */
    public VideoSplitter setCallback(FFMpegCallback ffMpegCallback) {
        this.ffMpegCallback = ffMpegCallback;
        return this;
    }

    /**
     * @param outputPath Path to save output file
     */
    public VideoSplitter setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * @param startMs Time in MilliSeconds When video to cut should be started
     */
    public VideoSplitter setStartMS(int startMs) {
        this.startMs = startMs;
        return this;
    }

    /**
     * @param endMs Time in MilliSeconds When video cutting should be stopped
     */
    public VideoSplitter setEndMS(int endMs) {
        this.endMs = endMs;
        return this;
    }


    /**
     * @param outputFileName Name of the output video
     */
    public VideoSplitter setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
        return this;
    }


    /**
     * The segment time should be a duration always
     *
     * @param segementTime Format - HH:MM:SS
     */
    public VideoSplitter setSegmentTime(String segementTime) {
        this.segementTime = segementTime;
        return this;
    }

    /**
     * Split The current video
     */
    public void split() {

        // As in AudioFetcher, setCallback must be called first, because every failure is reported
        // through ffMpegCallback.
        if (video == null || !video.exists()) {
            ffMpegCallback.onFailure(new IOException("File not exists"));
            return;
        }

        if (!video.canRead()) {
            ffMpegCallback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }

        Log.e("ContentValues", "split: " +video.getPath() );

        File outputLocation = Utils.getConvertedFile(outputPath, outputFileName + ".mp4");

        Log.e("ContentValues", "split: "  + outputLocation.getPath());

        // Integer division truncates both times to whole seconds. For example, start 1500 and end
        // 7900 give "-ss 1" and "-t 3". The "-ss" before "-i" seeks in the input, and an end at or
        // before the start gives a zero or negative duration.
        String[] cmd = {"-ss", "" + startMs / 1000, "-y", "-i", video.getAbsolutePath(), "-t", "" + (endMs - startMs) / 1000,
                "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", outputLocation.getPath()};
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // A failed run leaves no partial mp4 behind.
                    if (outputLocation.exists())
                        outputLocation.delete();
                    ffMpegCallback.onFailure(new IOException(s));
                }

                @Override
                public void onSuccess(String s) {

                    Utils.refreshGallery(outputLocation.getPath(), context);

                    // The cut file is reported, tagged as TYPE_MULTIPLE_VIDEO.
                    ffMpegCallback.onSuccess(outputLocation, OutputType.TYPE_MULTIPLE_VIDEO);
                }

                @Override
                public void onProgress(String s) {
                    ffMpegCallback.onProgress(s);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    ffMpegCallback.onFinish();
                }
            });
        } catch (Exception e) {
            ffMpegCallback.onFailure(e);
        }
    }

    public static final class Companion {
        public static VideoSplitter with(Context context) {
            return new VideoSplitter(context);
        }
    }

}
