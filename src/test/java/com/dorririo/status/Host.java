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

import androidx.core.content.FileProvider;

import com.dorririo.status.utils.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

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
        shadowOf(splash).getNextStartedActivity(); // the permission request
        splash.onRequestPermissionsResult(124, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{grant ? 0 : -1});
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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A path under external storage; Robolectric keeps the public DCIM folder apart from it.
     */
    static File storage(String path) {
        return path.startsWith("DCIM/")
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), path.substring(5))
                : new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Writes a file of the given size under external storage, modified at the given time. */
    static File media(String path, int bytes, long modified) throws IOException {
        File file = storage(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        file.setLastModified(modified);
        return file;
    }
}
