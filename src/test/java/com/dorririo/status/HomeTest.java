/*
 * Robolectric tests of the splash and home screens. They cover which WhatsApp package the splash
 * picks and what it does without the app or the storage permission. They also cover the per-folder
 * counts home shows for each WhatsApp type and the list extras each tile sends. The remaining
 * tests check the first-start features dialog, the double-back exit, the share menu and the update
 * prompt. Every test starts from Host.fresh().
 */
package com.dorririo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorririo.status.utils.Constant;
import com.dorririo.status.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    @Test
    public void splashAsksPermissionAndOpensHomeForTheInstalledWhatsApp() {
        // A Status_Video flag is saved as true before the splash opens.
        SharedPreferenceUtil.putValue(Constant.Status_Video, true);
        SharedPreferenceUtil.save();
        Host.install("com.whatsapp.w4b");
        SplashActivity splash = Host.splash(true);
        // Request code 124 is expected, with WRITE_EXTERNAL_STORAGE as the first requested
        // permission.
        assertEquals(124, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // With only the Business package installed, home is expected to start with wbType "2".
        assertEquals("2", shadowOf(splash).getNextStartedActivity().getStringExtra("wbType"));
        // The default passed is true, so reading false means the splash stored false for this
        // flag.
        assertFalse(SharedPreferenceUtil.getBoolean(Constant.Status_Video, true));

        // Regular WhatsApp wins; the same process keeps its session flags.
        SharedPreferenceUtil.putValue(Constant.Status_Video, true);
        SharedPreferenceUtil.save();
        // After com.whatsapp is installed, home is expected to open and the flag saved just before
        // stays true.
        Host.install("com.whatsapp");
        splash = Host.splash(true);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferenceUtil.getBoolean(Constant.Status_Video, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStaysWithoutWhatsAppOrPermission() {
        // Without any WhatsApp package, no screen starts and the not-found toast is expected.
        SplashActivity splash = Host.splash(true);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("WhatsApp Not Found!", ShadowToast.getTextOfLatestToast());

        Host.install("com.whatsapp");
        // With the app present, the false argument is the case the test expects to end in the
        // permission toast and no next screen.
        splash = Host.splash(false);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("Need Permission to open!", ShadowToast.getTextOfLatestToast());
    }

    private static String count(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Builds one tree per root: a jpg and an mp4 under .Statuses, an mp4 under WhatsApp Video, and
     * two audio files plus a text file under WhatsApp Audio.
     */
    private static void makeMedia(String root) throws IOException {
        Host.media(root + "/Media/.Statuses/a.jpg", 2048, 1000);
        Host.media(root + "/Media/.Statuses/b.mp4", 100, 1000);
        Host.media(root + "/Media/WhatsApp Video/c.mp4", 100, 1000);
        Host.media(root + "/Media/WhatsApp Audio/d.mp3", 100, 1000);
        Host.media(root + "/Media/WhatsApp Audio/e.m4a", 100, 1000);
        Host.media(root + "/Media/WhatsApp Audio/f.txt", 100, 1000);
    }

    @Test
    public void homeCountsEachFolderOnBothTypes() throws IOException {
        makeMedia("WhatsApp");
        makeMedia("WhatsApp Business");
        Host.media("WhatsApp Business/Media/WhatsApp Business Video/g.mp4", 100, 1000);
        Host.media("WhatsApp Business/Media/WhatsApp Business Audio/h.mp3", 100, 1000);
        Host.media("WhatsApp Business/Media/.Statuses/i.jpg", 100, 1000);
        Host.media("DCIM/Facebook/j.jpg", 100, 1000);
        Host.media("ImStatus/Audio/k.mp3", 100, 1000);

        Intent intent = new Intent().putExtra("wbType", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Pausing and resuming must leave the counts as they were.
        controller.pause().resume();
        MainActivity main = controller.get();
        int[] ids = {R.id.Txt_image, R.id.Txt_video, R.id.Txt_videowb, R.id.Txt_fbImage, R.id.Txt_audio, R.id.Txt_convertAudio};
        // For type "1": one status image, one status video, one WhatsApp Video file, one Facebook
        // image, two audio files with the text file left out, and the one ImStatus mp3.
        String[] one = {"1", "1", "1", "1", "2", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(one[i], count(main, ids[i]));
        }

        main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("wbType", "2")).setup().get();
        // For type "2", the Business tree gives 2 images (a.jpg, i.jpg), 2 videos (c.mp4, g.mp4)
        // and 3 audio files (d, e, h); the Facebook and ImStatus counts stay at 1.
        String[] two = {"2", "1", "2", "1", "3", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(two[i], count(main, ids[i]));
        }
    }

    @Test
    public void tilesOpenTheirLists() throws IOException {
        Host.media("WhatsApp/Media/.Statuses/a.jpg", 100, 1000);
        MainActivity main = Host.home();
        int[] tiles = {R.id.Relative_status_video, R.id.Relative_status_image, R.id.Relative_video,
                R.id.Relative_fb_image, R.id.Relative_audio, R.id.Relative_convertAudio};
        Class<?>[] screens = {VideoActivity.class, ImageActivity.class, VideoActivity.class,
                ImageActivity.class, AudioActivity.class, AudioActivity.class};
        String[] extras = {"videolist", "imagelist", "videolist", "imagelist", "audiolist", "audiolist"};
        // Each tile is expected to start its screen with an ArrayList under that screen's extra
        // key.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(started.getSerializableExtra(extras[i]) instanceof ArrayList);
        }
        main.findViewById(R.id.Relative_status_image).performClick();
        // The status-image list is expected to hold exactly the one jpg created above.
        assertEquals(1, ((ArrayList<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("imagelist")).size());
    }

    @Test
    public void featuresDialogShowsOnTheFirstStartOnly() {
        MainActivity main = Host.home();
        // The features dialog is expected on the first home, and Btn_ok closes it.
        Dialog features = ShadowDialog.getLatestDialog();
        assertTrue(features.isShowing());
        features.findViewById(R.id.Btn_ok).performClick();
        assertFalse(features.isShowing());

        ShadowDialog.reset();
        // A second home on the same intent, after the reset, is expected to show no dialog.
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceLeavesHome() {
        MainActivity main = Host.home();
        // The first back shows the exit toast and stays; the second finishes.
        main.onBackPressed();
        assertEquals(main.getString(R.string.action_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareMenuOffersTheStoreLink() {
        MainActivity main = Host.home();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose text holds the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dorririo.status"));
    }

    @Test
    public void updatePromptOnlyForANewerVersion() {
        MainActivity main = Host.home();
        // With no network, the first home shows the no-network toast.
        assertTrue(ShadowToast.showedToast("No Network Available!"));
        ShadowDialog.reset();
        // onPostExecute is called directly: no dialog is expected for "1.0", but one is expected
        // for "1.0.1".
        main.new GetVersionCode().onPostExecute("1.0");
        assertNull(ShadowDialog.getLatestDialog());

        main.new GetVersionCode().onPostExecute("1.0.1");
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.Txt_update).performClick();
        // The update button opens the market page, and the exit button finishes home.
        assertEquals("market://details?id=com.dorririo.status", shadowOf(main).getNextStartedActivity().getDataString());
        update.findViewById(R.id.Txt_exit).performClick();
        assertTrue(main.isFinishing());

        ShadowDialog.reset();
        // Once home is finishing, even a newer version is expected to show no dialog.
        main.new GetVersionCode().onPostExecute("1.0.1");
        assertNull("a finished home shows no dialog", ShadowDialog.getLatestDialog());
    }
}
