/*
 * Lists the audio files handed in by the intent, newest first, and plays at most one of them at a
 * time through a single MediaPlayer. The adapter calls back into this screen for play taps,
 * sharing and ringtone requests. Three fields describe the current playback: the player, the path
 * it plays and the row icon that shows its state. They are set together only after a start
 * succeeds and cleared together in stopPlayer. onPause also runs stopPlayer, so no sound outlives
 * the visible screen.
 */
package com.dorririo.status;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorririo.status.adapter.AudioAdapter;
import com.dorririo.status.model.ImageModel;
import com.dorririo.status.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen that lists audio files from the "audiolist" intent extra; a row's icon plays and pauses
 * it, and its menu shares it or sets it as the ringtone.
 */
public class AudioActivity extends AppCompatActivity implements AudioAdapter.onImageClick {

    /**
     * Replaced in onCreate by the intent's list; the adapter and the tests read the sorted list
     * held here.
     */
    public ArrayList<ImageModel> audioModelArrayList = new ArrayList<>();
    /**
     * Null whenever nothing is loaded; stopPlayer releases it before a new one is made, so no two
     * players coexist.
     */
    MediaPlayer mediaPlayer;
    /**
     * Path the current player was prepared with; comparing a tapped path to it separates a pause
     * or resume tap from a switch to another row.
     */
    String playingPath;
    /**
     * Icon of the playing row, kept so it can be reset to the play image when another row takes
     * over.
     */
    ImageView playingIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        initializeToolbar();
        // Unchecked cast: the caller must have put an ArrayList of ImageModel under "audiolist",
        // and every item needs a date for the sort below.
        audioModelArrayList = (ArrayList<ImageModel>) getIntent().getSerializableExtra("audiolist");

        // Sort by date, newest first
        Collections.sort(audioModelArrayList, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        RecyclerView mRecyclerView = findViewById(R.id.Recycler_Audio);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed both as context and as the onImageClick listener that receives
        // the row callbacks handled below.
        mRecyclerView.setAdapter(new AudioAdapter(audioModelArrayList, this, this));
    }

    private void initializeToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Audio");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onImageItemClick(String path, ImageView Img_pauseplay) {
        // A tap on the playing row pauses or resumes it; a tap on another row stops the first.
        if (mediaPlayer != null && path.equals(playingPath)) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Img_pauseplay.setImageResource(R.drawable.ic_play_button);
            } else {
                mediaPlayer.start();
                Img_pauseplay.setImageResource(R.drawable.ic_pause);
            }
            return;
        }
        // Any earlier player is released and its icon reset before the new file is prepared, so
        // switching rows never leaves two players.
        stopPlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // This row's icon is captured, so it returns to the play image when the file ends; the
            // player and path stay set, so a later tap on the same row resumes through the start
            // branch above.
            mediaPlayer.setOnCompletionListener(mp -> Img_pauseplay.setImageResource(R.drawable.ic_play_button));
            // prepare works synchronously, so start can follow at once; an unreadable file shows
            // up as an IOException here or in setDataSource.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Recorded only after start succeeds, so a failed attempt leaves no stale playing
            // state.
            playingPath = path;
            playingIcon = Img_pauseplay;
            Img_pauseplay.setImageResource(R.drawable.ic_pause);
        } catch (IOException e) {
            // Releases the half-built player; the icon field is already null from the earlier
            // stopPlayer, so no icon changes.
            stopPlayer();
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every step checks for null, so with nothing loaded it only clears the two fields.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingIcon != null) {
            playingIcon.setImageResource(R.drawable.ic_play_button);
        }
        playingPath = null;
        playingIcon = null;
    }

    @Override
    public void onSetRingtone(String path) {
        // Writing the ringtone needs the user's leave to modify system settings from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            // Opens this app's entry in the write-settings screen and stops; nothing is stored on
            // this call, so the user has to pick the menu item again after granting.
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            Toast.makeText(this, "Allow modifying system settings, then set the ringtone again", Toast.LENGTH_LONG).show();
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(path)));
        Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareItemClick(String path) {
        Utils.shareFile(this, path, "audio/*");
    }

    @Override
    public void onPause() {
        // Releasing here means playback ends as soon as anything covers the screen, not only when
        // it closes.
        stopPlayer();
        super.onPause();
    }
}
