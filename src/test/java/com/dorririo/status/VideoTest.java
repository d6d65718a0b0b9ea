/*
 * Checks the video list, its player pager and its menus against two empty files of known size,
 * which setUp lays out in the WhatsApp statuses folder. Each test opens the list through Host and
 * reads rows from the RecyclerView. Tapping a thumbnail opens the pager dialog, and playback is
 * followed through the EasyVideoPlayer view of each page and through the activity's player field.
 * Shares, converter launches and toolbar taps are read back from the intents the activity started.
 */
package com.dorririo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.dorririo.status.model.VideoModel;
import com.dorririo.status.utils.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Kept so that tests can compare model paths and intent extras with the exact files.
     */
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // Sizes of 3 * 1024 and 5 * 1024 bytes are expected to show as 3 kb and 5 kb. The later
        // time, 2,000,000 ms, puts newer.mp4 first.
        older = Host.media("WhatsApp/Media/.Statuses/older.mp4", 3 * 1024, 1_000_000);
        newer = Host.media("WhatsApp/Media/.Statuses/newer.mp4", 5 * 1024, 2_000_000);
        for (File video : new File[]{older, newer}) {
            // Robolectric's MediaPlayer only accepts sources registered here. Each gets a duration
            // of 4000 ms and no preparation delay, and the key must equal the source the app hands
            // the player.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///" + video.getPath()),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
    }

    private static VideoActivity open() {
        return Host.open(R.id.Relative_status_video, VideoActivity.class);
    }

    private static View row(VideoActivity videos, int position) {
        return Host.row(videos, R.id.Recycler_Video, position);
    }

    /**
     * Taps the row's thumbnail, idles the main looper so that the dialog is shown, and returns
     * that dialog.
     */
    private static Dialog openPager(VideoActivity videos, int position) {
        row(videos, position).findViewById(R.id.Img_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "de")
    public void listShowsNewestFirstWithSizeAndDate() {
        VideoActivity videos = open();
        assertEquals(newer.getPath(), videos.videoModelArrayList.get(0).getFilepath());
        assertEquals("Size : 5 kb", ((TextView) row(videos, 0).findViewById(R.id.Txt_size)).getText().toString());
        assertEquals("Size : 3 kb", ((TextView) row(videos, 1).findViewById(R.id.Txt_size)).getText().toString());
        // The date must read as two two-digit fields, the year 1970, a time in hours and minutes,
        // and one more word.
        assertTrue(((TextView) row(videos, 1).findViewById(R.id.Txt_date)).getText().toString().matches("\\d\\d-\\d\\d-1970 \\d\\d:\\d\\d \\S+"));
    }

    /**
     * Returns the one page whose player is playing, or null if none is. It fails the test if a
     * second page plays at the same time.
     */
    private static EasyVideoPlayer onlyPlaying(CustomViewPager pager) {
        EasyVideoPlayer playing = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            EasyVideoPlayer page = pager.getChildAt(i).findViewById(R.id.Player);
            if (page.isPlaying()) {
                assertNull("two pages play at once", playing);
                playing = page;
            }
        }
        return playing;
    }

    @Test
    public void thumbnailOpensThePlayerAtThatVideo() {
        VideoActivity videos = open();
        Dialog dialog = openPager(videos, 1);
        CustomViewPager pager = dialog.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        // Both pages are attached to the pager, so each has a player that could be playing.
        assertEquals(2, pager.getChildCount());
        EasyVideoPlayer first = onlyPlaying(pager);
        // The activity's player field must point at the page that plays.
        assertSame(first, videos.player);

        // Jumps to page 0 without animation. Idling lets the page change run, so playback must
        // move to the other page's player.
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, onlyPlaying(pager));
        assertSame(onlyPlaying(pager), videos.player);

        // Pausing the activity must stop whichever player is current.
        videos.onPause();
        assertFalse(videos.player.isPlaying());
        dialog.findViewById(R.id.Img_remove).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFromRowAndPagerGivesAContentUri() {
        VideoActivity videos = open();
        // Uses the overflow menu of row 0, which holds newer.mp4. The URI must come from the app's
        // FileProvider authority.
        Host.clickRowMenu(row(videos, 0), R.id.menu_share);
        Uri uri = Host.shared(videos).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorririo.status.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/newer.mp4"));

        ViewGroup pager = openPager(videos, 0).findViewById(R.id.ViewPager);
        // The share button on a pager page must use the same provider.
        pager.getChildAt(0).findViewById(R.id.Img_share).performClick();
        assertEquals("com.dorririo.status.provider", ((Uri) Host.shared(videos).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void cutAndMp3OpenTheConverterWithTheVideo() {
        VideoActivity videos = open();
        for (int item : new int[]{R.id.menu_cut, R.id.menu_mp3}) {
            // Row 1 is older.mp4. Both menu items must start AudioConvertActivity with that
            // video's VideoModel under videoData.
            Host.clickRowMenu(row(videos, 1), item);
            Intent intent = shadowOf(videos).getNextStartedActivity();
            assertEquals(AudioConvertActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(older.getPath(), ((VideoModel) intent.getSerializableExtra("videoData")).getFilepath());
        }
    }

    @Test
    public void toolbarSharesTheAppAndItsArrowLeaves() {
        VideoActivity videos = open();
        // The toolbar share item sends a text that holds a store link to this package.
        shadowOf(videos).clickMenuItem(R.id.action_share);
        assertTrue(Host.shared(videos).getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dorririo.status"));
        ViewGroup toolbar = videos.findViewById(R.id.toolbar);
        // Clicks each ImageButton in the toolbar, the navigation arrow among them. After that the
        // activity must be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(videos.isFinishing());
    }

    @Test
    public void firstBackOnlyStoresTheFlag() {
        VideoActivity videos = open();
        // The first back press must leave the activity running, and the second must finish it.
        videos.onBackPressed();
        assertFalse(videos.isFinishing());
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }
}
