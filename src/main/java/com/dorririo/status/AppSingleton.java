package com.dorririo.status;

import android.app.Application;

import com.dorririo.status.utils.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps its instance for Constant.isNetworkAvailable, and prepares the
 * preferences and the image loader every screen uses.
 */
public class AppSingleton extends Application {

    private static AppSingleton instance;

    public static AppSingleton getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so getInstance returns this application to anything created after
        // startup. Before that it returns null.
        instance = this;
        SharedPreferenceUtil.init(this);
        // The image loader is initialised once per process, before any screen loads images through
        // it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
