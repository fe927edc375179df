package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrinix.ketabeamuzesheashpazi.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads one AdMob app-open ad as soon as it is made (none for paid users) and shows it on request.
 * appOpenLoaded is true while a loaded ad waits to be shown. The ready listener is told once the ad
 * has loaded, or at once when it is set after the load.
 */
public class AppOpenManager {

    private static final String TAG = "AppOpenManager";
    /**
     * The field is static, so it reflects the last manager made. Each constructor resets it.
     */
    public static boolean appOpenLoaded = false;
    private final Activity activity;
    private final SharedManager shared;
    private AppOpenAd appOpenAd;
    private OnReadyListener onReadyListener;

    public interface OnReadyListener {
        void onReady();
    }

    public interface AppOpenListener {
        /** Called when the ad was dismissed (true) or could not be shown (false). */
        void onShowAdState(boolean showInterBefore);

        void onShowFullScreen();
    }

    public AppOpenManager(Activity activity) {
        this.activity = activity;
        shared = new SharedManager(activity);
        // This is reset before the load so a flag left by an earlier manager does not speak for
        // this one.
        appOpenLoaded = false;
        // Loading starts here, so the ready listener is set after it may already have fired.
        // setOnReadyListener covers that case.
        loadAd();
    }

    private void loadAd() {
        if (shared.getBooleanValue("isPaid")) {
            return;
        }
        // A stored ad unit id takes priority over the id in resources.
        String adUnitId = !TextUtils.isEmpty(shared.get_string_value("admobAppOpenId"))
                ? shared.get_string_value("admobAppOpenId") : activity.getString(R.string.aoa);
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.e(TAG, "onAdLoaded");
                appOpenAd = ad;
                appOpenLoaded = true;
                // A listener set after this point is told from setOnReadyListener instead.
                if (onReadyListener != null) {
                    onReadyListener.onReady();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                // After a failed load the ready listener is never told, so whoever waits for it
                // needs its own timeout.
                appOpenAd = null;
                appOpenLoaded = false;
            }
        });
    }

    public void setOnReadyListener(OnReadyListener listener) {
        onReadyListener = listener;
        // A null listener only clears the old one and triggers no call.
        if (appOpenAd != null && listener != null) {
            listener.onReady();
        }
    }

    public void showAdIfAvailable(AppOpenListener listener) {
        // The listener always hears back: false comes at once when no ad is ready or the user has
        // paid.
        if (appOpenAd == null || shared.getBooleanValue("isPaid")) {
            listener.onShowAdState(false);
            return;
        }
        // The ad can be shown only once, so it is dropped as it is shown.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        // The ad is dropped before showing, so appOpenLoaded is false while it is on screen and a
        // second call reports false.
        appOpenLoaded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // This is not called when the show fails; only onShowAdState(false) follows then.
                listener.onShowFullScreen();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdState(true);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                listener.onShowAdState(false);
            }
        });
        // No new load follows the show, so a later app-open ad needs a new manager.
        ad.show(activity);
    }
}
