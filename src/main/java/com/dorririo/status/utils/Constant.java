/*
 * Holds shared key strings, the update-check address and a connectivity check that asks the
 * application object for its ConnectivityManager.
 */
package com.dorririo.status.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorririo.status.AppSingleton;

public class Constant {
    public static String APP_VERSION = "app_version";
    public static String PID = "process_id";
    public static String Status_Video = "status_video";
    public static String Status_Image = "status_image";
    public static String Status_Convert = "status_audio";
    /**
     * Shares its value with Status_Convert, so both constants name the same key.
     */
    public static String Status_Audio = "status_audio";
    public static String Simple_Video = "simple_video";
    public static String Check_Update = "check_update";
    public static String NEW_APP_VERSION = "new_app_version";

    public static String version_url = "http://demo.vendor.example/Version_code.php";

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is none, so the result is then false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) AppSingleton.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

}
