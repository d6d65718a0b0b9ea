/*
 * Robolectric tests of the audio list screen reached from the home tiles. They check what each
 * tile lists, how the row icon follows tapping, switching and completion, and the share and
 * ringtone menu items. setUp names two audio files, a text file and a file under ImStatus/Audio
 * through Host.media. It also registers media info for the two audio files with ShadowMediaPlayer,
 * so prepare and playback run without real decoding.
 */
package com.dorririo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private File song, voice;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        song = Host.media("WhatsApp/Media/WhatsApp Audio/song.mp3", 100, 2_000_000);
        voice = Host.media("WhatsApp/Media/WhatsApp Audio/voice.m4a", 100, 1_000_000);
        Host.media("WhatsApp/Media/WhatsApp Audio/notes.txt", 100, 1000);
        Host.media("ImStatus/Audio/cut.mp3", 100, 1000);
        for (File audio : new File[]{song, voice}) {
            // MediaInfo(5000, 0) gives each file a 5000 ms duration and no preparation delay,
            // which is why the play test idles six seconds to reach completion.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    private static AudioActivity open(int tile) {
        return Host.open(tile, AudioActivity.class);
    }

    private static ImageView icon(AudioActivity audio, int position) {
        return Host.row(audio, R.id.Recycler_Audio, position).findViewById(R.id.Img_pause);
    }

    /**
     * Reads the resource id the icon's current drawable was created from, so a test can tell the
     * play image from the pause image.
     */
    private static int shown(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void clickRowMenu(AudioActivity audio, int item) {
        Host.clickRowMenu(Host.row(audio, R.id.Recycler_Audio, 0), item);
    }

    /**
     * Runs under a German locale; the date row is still expected to read day-month-1970 followed
     * by more text.
     */
    @Test
    @Config(qualifiers = "de")
    public void bothTilesListTheirAudio() {
        AudioActivity audio = open(R.id.Relative_audio);
        // Only song and voice are expected here: the text file is left out, and the ImStatus file
        // belongs to the other tile.
        assertEquals(2, audio.audioModelArrayList.size());
        // song comes first under the newest-first order.
        assertEquals(song.getPath(), audio.audioModelArrayList.get(0).getFilepath());
        TextView date = Host.row(audio, R.id.Recycler_Audio, 0).findViewById(R.id.Txt_date);
        assertTrue(date.getText().toString().matches("\\d\\d-\\d\\d-1970 .+"));

        audio = open(R.id.Relative_convertAudio);
        // The converted-audio tile is expected to list just the one file under ImStatus/Audio.
        assertEquals(1, audio.audioModelArrayList.size());
        assertTrue(audio.audioModelArrayList.get(0).getFilepath().endsWith("ImStatus/Audio/cut.mp3"));
    }

    @Test
    public void playPauseSwitchAndCompletionToggleTheIcons() {
        AudioActivity audio = open(R.id.Relative_audio);
        icon(audio, 0).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, shown(icon(audio, 0)));

        // A second tap on the same row goes through the pause branch.
        icon(audio, 0).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_button, shown(icon(audio, 0)));

        // Resume, then switch rows: stopPlayer resets row 0's icon and the new path is recorded.
        icon(audio, 0).performClick();
        icon(audio, 1).performClick();
        assertEquals(R.drawable.ic_play_button, shown(icon(audio, 0)));
        assertEquals(R.drawable.ic_pause, shown(icon(audio, 1)));
        assertEquals(voice.getPath(), audio.playingPath);

        // Idling past the 5000 ms duration fires the completion listener, which resets row 1's
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.ic_play_button, shown(icon(audio, 1)));

        // onPause releases the player and nulls the field.
        audio.onPause();
        assertNull(audio.mediaPlayer);
    }

    @Test
    public void menuSharesAndSetsTheRingtone() {
        AudioActivity audio = open(R.id.Relative_audio);
        clickRowMenu(audio, R.id.menu_share);
        Intent share = Host.shared(audio);
        assertEquals("audio/*", share.getType());
        assertEquals("com.dorririo.status.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        AppOpsManager appOps = audio.getSystemService(AppOpsManager.class);
        // With the write-settings op set to errored, the test expects the grant screen, no stored
        // RINGTONE value and the retry toast.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), audio.getPackageName(), AppOpsManager.MODE_ERRORED);
        clickRowMenu(audio, R.id.menu_set);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(audio).getNextStartedActivity().getAction());
        assertNull(Settings.System.getString(audio.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Allow modifying system settings"));

        // Once the op is allowed, the same menu item stores the first row's file URI, song's, as
        // the ringtone.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), audio.getPackageName(), AppOpsManager.MODE_ALLOWED);
        clickRowMenu(audio, R.id.menu_set);
        assertEquals(Uri.fromFile(song).toString(), Settings.System.getString(audio.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Ringtone set", ShadowToast.getTextOfLatestToast());
    }
}
