/*
 * Takes a start and end second for one video, then runs two ffmpeg steps through the same callback
 * object. VideoSplitter cuts the range, and when onSuccess reports the multiple-video type,
 * AudioFetcher takes that cut file as its input. The type string passed to onSuccess is the only
 * thing that tells the two steps apart. The video's name without its extension names both outputs,
 * and the progress line and toasts report each stage.
 */
package com.dorririo.status;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorririo.status.ffmpeg.AudioFetcher;
import com.dorririo.status.ffmpeg.FFMpegCallback;
import com.dorririo.status.ffmpeg.OutputType;
import com.dorririo.status.ffmpeg.VideoSplitter;
import com.dorririo.status.model.VideoModel;

import java.io.File;

/**
 * Cuts a range of the "videoData" video into ImStatus/Video, then saves the cut's sound as an mp3
 * named after the video in ImStatus/Audio.
 */
public class AudioConvertActivity extends AppCompatActivity implements FFMpegCallback {

    private EditText edt_start, edt_end;
    private TextView txt_progress;
    private VideoModel videoModel;
    /**
     * Video name without its last extension, e.g. "clip.mp4" gives "clip" and "a.b.mp4" gives
     * "a.b"; a name without a dot is used whole.
     */
    private String outputName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_convert);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Convert to mp3");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        videoModel = (VideoModel) getIntent().getSerializableExtra("videoData");
        String fileName = videoModel.getFileName();
        // lastIndexOf finds the final dot, so only the last extension is dropped.
        outputName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;

        ((TextView) findViewById(R.id.Txt_name)).setText(fileName);
        edt_start = findViewById(R.id.Edt_start);
        edt_end = findViewById(R.id.Edt_end);
        txt_progress = findViewById(R.id.Txt_progress);
        // Prefills the end with the full length, so converting without edits cuts from the start
        // field to the video's end; an unreadable length leaves the field empty, and convert then
        // refuses to run.
        edt_end.setText(videoLengthSeconds());
        findViewById(R.id.Btn_convert).setOnClickListener(v -> convert());
    }

    // The video's length in whole seconds, or "" when it can't be read
    private String videoLengthSeconds() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoModel.getFilepath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds; integer division drops the fraction, so
            // 4700 gives "4".
            return duration == null ? "" : String.valueOf(Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            return "";
        } finally {
            // Wrapped so that an error while releasing cannot replace the value already being
            // returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void convert() {
        String start = edt_start.getText().toString().trim();
        String end = edt_end.getText().toString().trim();
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            Toast.makeText(this, "Enter the start and end time", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields must hold whole seconds: "1" and "3" give 1000 and 3000 ms, while text such
        // as "1.5" makes parseInt throw.
        int startMs = Integer.parseInt(start) * 1000;
        int endMs = Integer.parseInt(end) * 1000;
        // Rejects equal or reversed values, e.g. start 3 and end 1, before any file work.
        if (endMs <= startMs) {
            Toast.makeText(this, "The end must be after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the cut starts here; the audio step is chained from onSuccess once the cut file
        // exists.
        txt_progress.setText("Cutting...");
        VideoSplitter.Companion.with(this)
                .setFile(new File(videoModel.getFilepath()))
                .setCallback(this)
                .setOutputPath("ImStatus/Video")
                .setOutputFileName(outputName)
                .setStartMS(startMs)
                .setEndMS(endMs)
                .split();
    }

    @Override
    public void onSuccess(File video, String type) {
        // The cut step's result arrives with TYPE_MULTIPLE_VIDEO and becomes the second step's
        // input; any other type string is ignored.
        if (OutputType.TYPE_MULTIPLE_VIDEO.equals(type)) {
            txt_progress.setText("Converting...");
            AudioFetcher.Companion.with(this)
                    .setFile(video)
                    .setCallback(this)
                    .setOutputPath("ImStatus/Audio")
                    .setOutputFileName(outputName)
                    .split();
        } else if (OutputType.TYPE_CONVERT_AUDIO.equals(type)) {
            // The last step: the progress line is cleared and the saved file's name is shown.
            txt_progress.setText("");
            Toast.makeText(this, "Saved to ImStatus/Audio/" + video.getName(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Exception error) {
        // A failure in either step ends the chain, because the second step starts only from the
        // first step's onSuccess.
        txt_progress.setText("");
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(String progress) {
        // Replaces "Cutting..." or "Converting..." with the latest raw progress text.
        txt_progress.setText(progress);
    }

    @Override
    public void onFinish() {
        // Each step's result is shown by onSuccess or onFailure.
    }

    @Override
    public void onNotAvailable(Exception error) {
        // Unlike onFailure, this leaves the progress line as it was.
        Toast.makeText(this, "ffmpeg is not available: " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
