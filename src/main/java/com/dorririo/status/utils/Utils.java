package com.dorririo.status.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File helpers for the ffmpeg tasks and the lists' share buttons.
 */
public class Utils {

    /**
     * The folder under external storage, created if missing, and the named file in it; an empty
     * name gives the folder itself.
     */
    public static File getConvertedFile(String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The mkdirs result is ignored. An existing folder is simply reused.
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * Tells the media scanner about the path, so galleries and players see the new file.
     */
    public static void refreshGallery(String path, Context context) {
        // The scan runs asynchronously. A null type lets the scanner infer it, and a null callback
        // means no one is told when it ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Opens a chooser that shares the file through the app's FileProvider.
     */
    public static void shareFile(Activity activity, String path, String type) {
        // The authority must match a provider declared for the app, and the path must lie inside
        // its configured paths. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.dorririo.status.provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
