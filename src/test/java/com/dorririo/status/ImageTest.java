/*
 * Checks the image list screen against files laid out in emulated storage. setUp writes two real
 * JPEGs and a video into the WhatsApp statuses folder and one JPEG into DCIM/Facebook. Each test
 * then opens a list through Host from a new splash, and its assertions read the activity's model
 * list, the RecyclerView rows, the viewer dialog and the share chooser. Host.fresh runs before
 * each test, so the lists hold only the files written here.
 */
package com.dorririo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorririo.status.utils.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    /**
     * Host.media makes the folders and an empty file, and the 8 by 6 pixel JPEG is then written
     * over it. The modification time is set only afterwards, because writing the file would
     * replace it.
     */
    private static void jpg(String path, long modified) throws IOException {
        File file = Host.media(path, 0, 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
    }

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // Times are milliseconds since the epoch, and 2,000,000 is later than 1,000,000, so
        // newer.jpg must come first in the list.
        jpg("WhatsApp/Media/.Statuses/older.jpg", 1_000_000);
        jpg("WhatsApp/Media/.Statuses/newer.jpg", 2_000_000);
        // This video sits in the same folder but must be left out, since the status tile expects
        // two entries, not three.
        Host.media("WhatsApp/Media/.Statuses/clip.mp4", 100, 1000);
        // Host.storage sends the DCIM/ prefix to the public DCIM folder, which is the folder the
        // Facebook tile is expected to list.
        jpg("DCIM/Facebook/fb.jpg", 1000);
    }

    private static ImageActivity open(int tile) {
        return Host.open(tile, ImageActivity.class);
    }

    private static View row(ImageActivity images, int position) {
        return Host.row(images, R.id.Recycler_Image, position);
    }

    private static Uri sharedStream(ImageActivity images) {
        Intent share = Host.shared(images);
        assertEquals("image/*", share.getType());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    @Config(qualifiers = "de")
    public void bothTilesListTheirJpgsNewestFirst() {
        // Runs under the German locale, and the date check below only fixes the year 1970 that
        // both timestamps fall in.
        ImageActivity images = open(R.id.Relative_status_image);
        assertEquals(2, images.imageModelArrayList.size());
        assertTrue(images.imageModelArrayList.get(0).getFilepath().endsWith("/newer.jpg"));
        View row = row(images, 0);
        ImageView thumb = row.findViewById(R.id.Img_thumb);
        // A width of 8 shows that the thumbnail was decoded from the file written in setUp.
        assertEquals(8, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        // The row prints the size in whole kilobytes, and a file this small is expected to give 0.
        assertEquals("Size : 0 kb", ((TextView) row.findViewById(R.id.Txt_size)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.Txt_date)).getText().toString().matches("\\d\\d-\\d\\d-1970 .+"));

        // Host.open starts again from the splash, so this second list is a new activity.
        images = open(R.id.Relative_fb_image);
        assertEquals(1, images.imageModelArrayList.size());
        assertTrue(images.imageModelArrayList.get(0).getFilepath().endsWith("/fb.jpg"));
    }

    @Test
    public void thumbnailOpensTheViewerAtThatImage() {
        ImageActivity images = open(R.id.Relative_status_image);
        // Row 1 holds older.jpg. The main looper is idled so that the viewer dialog is shown
        // before it is looked up.
        row(images, 1).findViewById(R.id.Img_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CustomViewPager pager = dialog.findViewById(R.id.ViewPager);
        // The pager must open at the position of the tapped row.
        assertEquals(1, pager.getCurrentItem());
        // Only the first child page is checked, and every page here shows an image 8 pixels wide.
        ImageView shown = pager.getChildAt(0).findViewById(R.id.Img_image);
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // The remove button must close the viewer.
        dialog.findViewById(R.id.Img_remove).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareFromRowAndViewerGivesAContentUri() {
        ImageActivity images = open(R.id.Relative_status_image);
        // The row's share button must hand out a URI from the app's FileProvider, not a file path.
        // Host.fresh clears the provider cache so that it maps this test's storage folder.
        row(images, 0).findViewById(R.id.Btn_share).performClick();
        Uri uri = sharedStream(images);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dorririo.status.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/newer.jpg"));

        row(images, 0).findViewById(R.id.Img_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = ShadowDialog.getLatestDialog().findViewById(R.id.ViewPager);
        // The viewer page has its own share button, and it must give a content URI as well.
        pager.getChildAt(0).findViewById(R.id.Img_share).performClick();
        assertEquals("content", sharedStream(images).getScheme());
    }
}
