/*
 * Wraps the default SharedPreferences in static helpers that share one preferences object and one
 * editor. init must run before any other method, since every helper dereferences those fields. The
 * putValue overloads and clear only stage changes on the shared editor; these reach storage when
 * save commits, or when remove commits, which also writes anything staged before it.
 */
package com.dorririo.status.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SharedPreferenceUtil {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        
        // Only the first call sets the fields; later calls, even with another context, keep the
        // first preferences.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = sharedPreferences.edit();
            // The editor has no changes yet, so this apply writes nothing.
            editor.apply();
        }
    }

    public static void putValue(String key, String value) {
        editor.putString(key, value);
    }

    public static void putValue(String key, int value) {
        editor.putInt(key, value);
    }

    public static void putValue(String key, long value) {
        editor.putLong(key, value);
    }

    public static void putValue(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public static void putValue(String key, float value) {
        editor.putFloat(key, value);
    }

    public static void save() {
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.commit();
    }

    public static String getString(String key, String defaultVal) {
        return sharedPreferences.getString(key, defaultVal);
    }

    public static int getInt(String key, int defaultVal) {
        return sharedPreferences.getInt(key, defaultVal);
    }

    public static long getLong(String key, long defaultVal) {
        return sharedPreferences.getLong(key, defaultVal);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return sharedPreferences.getBoolean(key, defaultVal);
    }

    public static float getFloat(String key, float defaultVal) {
        return sharedPreferences.getFloat(key, defaultVal);
    }

    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public static void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public static Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    public static void clear() {
        // Staged only; stored values remain until the next commit.
        editor.clear();
    }
}
