package com.dorririo.status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorririo.status.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Drives the app in Robolectric as a user starts it: splash first, then the screens it opens.
 */
class Host {

    /**
     * A freshly installed app with no network, so no run reaches the store. SharedPreferenceUtil
     * keeps the preferences of the first application it saw, and FileProvider the first test's
     * storage folder; both outlive a test, so they are cleared.
     */
    static void fresh() throws ReflectiveOperationException {
        SharedPreferenceUtil.clear();
        SharedPreferenceUtil.save();
        // sCache is private and static, so it is reached by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the ConnectivityManager report no connection, for every run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Registers bare PackageInfo entries, only a package name each, so lookups of these names find
     * an installed app.
     */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Starts the splash, answers its permission request and lets its 2 s pass. */
    static SplashActivity splash(boolean grant) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Pops the permission request, so the next getNextStartedActivity gives what the splash
        // opens after it.
        shadowOf(splash).getNextStartedActivity(); // the permission request
        // 124 must match the request code the splash asked with; 0 is PERMISSION_GRANTED and -1
        // PERMISSION_DENIED.
        splash.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{grant ? 0 : -1});
        // Runs main-looper tasks due within 2 s, including ones the splash posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** Home as the splash opens it with com.whatsapp installed. */
    static MainActivity home() {
        install("com.whatsapp");
        return next(splash(true), MainActivity.class);
    }

    /** Starts, as Android would, the activity that the given one asked for. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent carries the extras the sender put in; setup takes the activity through
        // create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A path under external storage; Robolectric keeps the public DCIM folder apart from it.
     */
    static File storage(String path) {
        // "DCIM/" is 5 characters: "DCIM/Facebook/fb.jpg" becomes "Facebook/fb.jpg" under the
        // public DCIM folder.
        return path.startsWith("DCIM/")
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path.substring(5))
                : new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Opens home, taps a tile and starts the list it asks for. */
    static <T extends Activity> T open(int tile, Class<T> type) {
        MainActivity main = home();
        main.findViewById(tile).performClick();
        T list = next(main, type);
        // Lets the list's posted work run before callers read its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(Activity list, int recycler, int position) {
        // Gives null for a position not laid out, so reading a row off screen throws
        // NullPointerException.
        return ((RecyclerView) list.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRowMenu(View row, int item) {
        row.findViewById(R.id.Img_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the app's listener as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent shared(Activity from) {
        // getNextStartedActivity pops, so each call consumes one started activity.
        return shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Writes a file of the given size under external storage, modified at the given time. */
    static File media(String path, int bytes, long modified) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength fills with zero bytes; 0 leaves an empty file.
            out.setLength(bytes);
        }
        // Set after writing, since writing would move the modification time to now.
        file.setLastModified(modified);
        return file;
    }
}
