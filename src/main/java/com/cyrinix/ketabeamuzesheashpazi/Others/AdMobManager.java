package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyrinix.ketabeamuzesheashpazi.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one AdMob interstitial ready (none for paid users) and shows it on request; after each show
 * the next one is loaded. The shown state hides the screens' ad buttons until that one has loaded.
 */
public class AdMobManager {

    private static final String TAG = "AdMobManager";
    /**
     * This is the application context, so a manager kept after its activity is gone does not hold
     * that activity.
     */
    private final Context context;
    private final SharedManager shared;
    private InterstitialAd mInterstitialAd;
    /**
     * Together with mInterstitialAd, this keeps at most one ad loaded or loading. Calls made in
     * the meantime do nothing.
     */
    private boolean isLoading = false;

    public AdMobManager(Activity activity) {
        context = activity.getApplicationContext();
        shared = new SharedManager(context);
    }

    public void loadInterstitialAd() {
        if (shared.getBooleanValue("isPaid") || mInterstitialAd != null || isLoading) {
            return;
        }
        isLoading = true;
        // A stored ad unit id takes priority over the id in resources.
        String adUnitId = !TextUtils.isEmpty(shared.get_string_value("admobInterstitialId"))
                ? shared.get_string_value("admobInterstitialId") : context.getString(R.string.ain);
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.e(TAG, "interstitial onAdLoaded");
                isLoading = false;
                mInterstitialAd = interstitialAd;
                // An interstitial is ready again, so the screens' ad buttons may show.
                shared.setStateShowInterAdMob(false);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "interstitial onAdFailedToLoad: " + loadAdError.getMessage());
                // The shown state is not cleared on failure, so the ad buttons stay hidden until a
                // later load succeeds. Nothing retries here.
                isLoading = false;
                mInterstitialAd = null;
            }
        });
    }

    public boolean isInterstitialLoaded() {
        return mInterstitialAd != null;
    }

    /**
     * Shows the loaded interstitial and returns true, or returns false when none is loaded or the
     * user has paid. onClosed runs when the ad is dismissed or fails to show.
     */
    public boolean showInterstitial(Activity activity, Runnable onClosed) {
        // The paid check is repeated because the user may pay after the ad has loaded.
        if (mInterstitialAd == null || shared.getBooleanValue("isPaid")) {
            return false;
        }
        // The ad can be shown only once, so it is dropped as it is shown.
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // This is set only once the ad is really on screen, not at the show call. The next
                // successful load clears it.
                shared.setStateShowInterAdMob(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal and a failure to show take the same path, so onClosed runs once the ad
                // is done and a new load starts.
                onInterstitialClosed(onClosed);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "interstitial onAdFailedToShowFullScreenContent: " + adError.getMessage());
                onInterstitialClosed(onClosed);
            }
        });
        ad.show(activity);
        // True means only that the show was requested. A failure to show is reported later through
        // onClosed.
        return true;
    }

    /**
     * onClosed may be null, and it runs before the reload starts.
     */
    private void onInterstitialClosed(Runnable onClosed) {
        if (onClosed != null) {
            onClosed.run();
        }
        loadInterstitialAd();
    }
}
