package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.app.Activity;

import com.appbrain.AppBrain;

/**
 * Sets up the AppBrain SDK once per process, when the ad settings choose AppBrain; its banners are
 * then added by Utils.set_appBrain_banner.
 */
public class AppBrainManager {

    private static AppBrainManager mInstance;

    private AppBrainManager(Activity activity) {
        // The application context is passed, so only the first activity's call has any effect and
        // no activity is kept.
        AppBrain.init(activity.getApplicationContext());
    }

    public static AppBrainManager getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new AppBrainManager(activity);
        }
        return mInstance;
    }
}
