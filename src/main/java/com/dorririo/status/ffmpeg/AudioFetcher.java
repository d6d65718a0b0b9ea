package com.dorririo.status.ffmpeg;

import android.content.Context;
import android.util.Log;

import com.dorririo.status.utils.Utils;

import java.io.File;
import java.io.IOException;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Builds and runs an ffmpeg command that strips the video stream from a file and writes stereo 24
 * kHz mp3 audio; obtain instances through Companion.with.
 */
public class AudioFetcher {

    private File audio;
    private String outputPath;
    private FFMpegCallback ffMpegCallback;
    private String outputFileName;
    private Context context;

    /**
     * Output path and name start empty, so skipping the setters still produces a ".mp3" file in
     * the directory Utils.getConvertedFile gives for an empty path.
     */
    private AudioFetcher(Context context) {
        this.context = context;
        outputPath = "";
        outputFileName = "";
    }

    /**
     * Set the source file whose audio should be converted
     *
     * @param audio Source file
     * @return AudioFetcher Object
     */

    public AudioFetcher setFile(File audio) {
        this.audio = audio;
        return this;
    }

    /**
     * Set Callback for FFMpeg Task
     */
    public AudioFetcher setCallback(FFMpegCallback ffMpegCallback) {
        this.ffMpegCallback = ffMpegCallback;
        return this;
    }

    /**
     * @param outputPath Path to save output file
     */
    public AudioFetcher setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * @param outputFileName Name of the output audio, without extension
     */
    public AudioFetcher setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
        return this;
    }

    /**
     * Convert the current file to mp3 audio
     */
    public void split() {

        // The callback is used on every failure path, so setCallback must be called before split
        // or these checks throw a NullPointerException.
        if (audio == null || !audio.exists()) {
            ffMpegCallback.onFailure(new IOException("File not exists!"));
            return;
        }

        if (!audio.canRead()) {
            ffMpegCallback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }

        Log.e("ContentValues", "split: " +audio.getPath() );

        // The mp3 file in the output folder, which is created if missing.
        File outputLocation = Utils.getConvertedFile(outputPath, outputFileName + ".mp3");

        Log.e("ContentValues", "split: "  + outputLocation.getPath());

        // "-y" overwrites an existing output of the same name, and "-vn" drops the video so only
        // audio is encoded.
        String[] cmd = {"-y", "-i", audio.getPath(), "-vn", "-ar", "24000", "-ac", "2", "-b:a", "128k", "-f", "mp3", outputLocation.getPath()};

        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    // A failed run leaves no partial mp3 behind.
                    if (outputLocation.exists())
                        outputLocation.delete();

                    ffMpegCallback.onFailure(new IOException(s));
                }

                @Override
                public void onSuccess(String s) {

                    Utils.refreshGallery(outputLocation.getPath(), context);

                    // The mp3 file is reported to the callback, tagged as an audio conversion.
                    ffMpegCallback.onSuccess(outputLocation, OutputType.TYPE_CONVERT_AUDIO);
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
        public static AudioFetcher with(Context context) {
            return new AudioFetcher(context);
        }
    }

}
