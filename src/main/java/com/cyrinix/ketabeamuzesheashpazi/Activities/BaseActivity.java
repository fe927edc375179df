package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyrinix.ketabeamuzesheashpazi.Adapters.DbAdapter;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.NavMenuFragment;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.PaymentFragment;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.ImageAdListener;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.PurchaseCallBack;
import com.cyrinix.ketabeamuzesheashpazi.Others.AdMobManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppBrainManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppConfig;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.PaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;
import com.cyrinix.ketabeamuzesheashpazi.R;

/**
 * Base of every screen: the drawer with NavMenuFragment at the END edge, the database, the payment
 * entry points and the ads. Screens either add their content to mDrawerLayout at index 0 (under
 * content_frame and the drawer) or replace the whole layout with setContentView.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * The one AdMob banner of the app. It is static so it moves from screen to screen instead of
     * being loaded again; empty_objects drops it at each start.
     */
    public static AdView mAdViewBanner;
    /**
     * True only between the banner's onAdLoaded and the next failure or empty_objects. A non-null
     * mAdViewBanner may still be loading.
     */
    public static boolean isBannerLoaded;
    /**
     * Set by the screen that is waiting for the banner; run when the banner has loaded.
     */
    public static Runnable callback;
    /**
     * Created on demand by check_adMob_instance and shared by every screen until empty_objects
     * drops it.
     */
    public static AdMobManager adMobManager;
    public static AppBrainManager appBrainManager;

    public DrawerLayout mDrawerLayout;
    public DbAdapter db;
    public Ad ad;
    public PaymentManager paymentManager;
    /**
     * Null until initialRateDlgAd runs, null for paid users or with AdMob off, and null again
     * after a failed load.
     */
    public AdView rateBannerAdView;
    public boolean isSuccessfulPay;
    private NavMenuFragment navMenuFragment;
    private PaymentDialog paymentDialog;
    private SharedManager shared;

    /**
     * Result of showInterstitialAd: true when an ad was shown (and is closed now).
     */
    public interface InterstitialListener {
        void onAdState(boolean isShown);
    }

    /**
     * Shared by PaymentDialog and PaymentFragment, so both end in onSuccessfulPayment or
     * onFailedPayment.
     */
    private final PurchaseCallBack purchaseCallBack = isPurchased -> {
        if (isPurchased)
            onSuccessfulPayment();
        else
            onFailedPayment(getString(R.string.payment_failed));
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // base_layout must be set before the findViewById below. Subclasses call super.onCreate
        // first and only then add their content to mDrawerLayout.
        setContentView(R.layout.base_layout);
        shared = new SharedManager(this);
        db = new DbAdapter(this);
        paymentManager = new PaymentManager(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        navMenuFragment = (NavMenuFragment) getSupportFragmentManager().findFragmentById(R.id.nav_menu_fragment);
        // findFragmentById can return null. Then the drawer has no menu and setSelectedItemNavMenu
        // does nothing.
        if (navMenuFragment != null)
            navMenuFragment.setUp(mDrawerLayout);
        // Home is marked unless the screen passes its own flag.
        setSelectedItemNavMenu(AppConfig.home_activity_flag);
    }

    public void setSelectedItemNavMenu(int flag) {
        // Calls made before the fragment's view exists are dropped, not queued.
        if (navMenuFragment != null && navMenuFragment.getView() != null)
            navMenuFragment.setSelectedItem(flag);
    }

    //----------------------------------------------------------- Ads -----------------------------------------------------------//

    public void initial_ad_object() {
        ad = shared.get_ad_object();
    }

    /**
     * Drops the ad objects of an earlier start so this start begins clean.
     */
    public void empty_objects() {
        // The banner is taken out of its screen before destroy, so no screen keeps a destroyed
        // view.
        if (mAdViewBanner != null) {
            if (mAdViewBanner.getParent() != null)
                ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
            mAdViewBanner.destroy();
        }
        // These fields are static, so without this reset a new start would reuse the ads of the
        // old one.
        mAdViewBanner = null;
        isBannerLoaded = false;
        callback = null;
        adMobManager = null;
        appBrainManager = null;
    }

    public void check_adMob_instance() {
        if (adMobManager == null)
            adMobManager = new AdMobManager(this);
    }

    public void checkInterstitial() {
        if (shared.getBooleanValue("isPaid") || !Constants.isShowAdMob)
            return;
        check_adMob_instance();
        if (!adMobManager.isInterstitialLoaded())
            adMobManager.loadInterstitialAd();
    }

    /**
     * Creates and loads the banner once. On load the creating screen's onLoadedBanner and the
     * waiting screen's callback attach it; a failed banner is dropped so the next screen retries.
     */
    public void initialMainActivityBanner() {
        // A non-null banner is either loaded or still loading, so a second call starts no second
        // request.
        if (shared.getBooleanValue("isPaid") || !Constants.isShowAdMob || mAdViewBanner != null)
            return;
        // The unit id stored in shared wins. The bundled string is used when none is stored.
        String adUnit = !TextUtils.isEmpty(shared.get_string_value("admobBanner")) ? shared.get_string_value("admobBanner") : getString(R.string.abnt);
        // The application context, because the banner outlives the screen that created it.
        mAdViewBanner = new AdView(getApplicationContext());
        mAdViewBanner.setAdSize(AdSize.BANNER);
        mAdViewBanner.setAdUnitId(adUnit);
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "banner onAdLoaded");
                isBannerLoaded = true;
                // onLoadedBanner runs on the screen that created the banner, which may be in the
                // background by now. callback reaches the screen that set it.
                onLoadedBanner();
                if (callback != null)
                    callback.run();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e(TAG, "banner onAdFailedToLoad");
                isBannerLoaded = false;
                // Null after a failure, so the next initialMainActivityBanner call (as in
                // onResume) starts a new load.
                if (mAdViewBanner != null)
                    mAdViewBanner.destroy();
                mAdViewBanner = null;
            }
        });
        mAdViewBanner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Overridden by the screens to attach the banner once it has loaded.
     */
    public void onLoadedBanner() {
    }

    /**
     * Moves the one banner into adContainer, taking it out of its former screen first. With
     * AppBrain on, an AppBrain banner is shown there instead.
     */
    public void setAdMobBanner(RelativeLayout adContainer) {
        if (adContainer == null || shared.getBooleanValue("isPaid"))
            return;
        if (Constants.isShowAppBrain) {
            // Repeated calls don't stack AppBrain banners, because one is added only to an empty
            // container.
            if (adContainer.getChildCount() == 0)
                Utils.set_appBrain_banner(this, adContainer);
            return;
        }
        if (mAdViewBanner == null)
            return;
        // A view can have only one parent. addView throws IllegalStateException while the banner
        // is still in its former screen.
        if (mAdViewBanner.getParent() != null)
            ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
        adContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adContainer.addView(mAdViewBanner, params);
    }

    /**
     * Prepares the banner that RatingDialog shows; a failed one is dropped so the dialog loads its
     * own.
     */
    public void initialRateDlgAd() {
        if (shared.getBooleanValue("isPaid") || !Constants.isShowAdMob)
            return;
        String adUnit = !TextUtils.isEmpty(shared.get_string_value("admobRateId")) ? shared.get_string_value("admobRateId") : getString(R.string.arbnt);
        // Unlike the main banner, this one takes the activity as context and lives only with this
        // screen.
        rateBannerAdView = new AdView(this);
        rateBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        rateBannerAdView.setAdUnitId(adUnit);
        rateBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e(TAG, "rate banner onAdFailedToLoad");
                // Null tells the dialog that the prepared banner failed.
                rateBannerAdView = null;
            }
        });
        rateBannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows an AdMob interstitial when one is loaded, else an image ad over parent when the ad
     * settings allow it. listener gets whether an ad was shown, after it has closed; paid users
     * see none.
     */
    public void showInterstitialAd(Activity activity, ViewGroup parent, InterstitialListener listener) {
        if (shared.getBooleanValue("isPaid")) {
            listener.onAdState(false);
            return;
        }
        // When showInterstitial returns false, this falls through to the image ad, so the listener
        // is still answered.
        if (adMobManager != null && adMobManager.isInterstitialLoaded()
                && adMobManager.showInterstitial(activity, () -> listener.onAdState(true)))
            return;

        if (Constants.is_valid_ads) {
            ImageAdsManager.getInstance(activity).displayImageAd(activity, parent, new ImageAdListener() {
                @Override
                public void onShowAd(boolean is_listener) {

                }

                @Override
                public void onCloseAd(boolean show_inter_if_not_clicked) {
                    listener.onAdState(show_inter_if_not_clicked);
                }
            });
        } else
            listener.onAdState(false);
    }

    //----------------------------------------------------------- Payment -----------------------------------------------------------//

    public void showPaymentDialog() {
        // Only one payment dialog at a time; a call while one is showing is ignored.
        if (paymentDialog != null && paymentDialog.isShowing())
            return;
        paymentDialog = new PaymentDialog(this, purchaseCallBack);
        paymentDialog.show();
    }

    public void hidePaymentDialog() {
        if (paymentDialog != null && paymentDialog.isShowing())
            paymentDialog.dismiss();
    }

    /**
     * The purchase offer over the screen, in content_frame; its buttons pop it off the back stack.
     */
    public void showPaymentFragment() {
        // Committing after the state is saved throws IllegalStateException. The screen must also
        // be alive and hold content_frame.
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()
                || findViewById(R.id.content_frame) == null)
            return;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new PaymentFragment(this, purchaseCallBack))
                .addToBackStack(null)
                .commit();
    }

    public void unLockAllData() {
        try {
            db.openDatabase();
            db.unLockAllContents();
            db.closeDatabase();
        } catch (Exception e) {
            // Log.e needs a non-null message, so an exception without one is not logged.
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Stores the purchase, unlocks every content, removes the ads and rebuilds the screen so its
     * lists and buttons follow the paid state. PrePayActivity reports the result itself and closes,
     * so it is not rebuilt.
     */
    public void onSuccessfulPayment() {
        Log.e(TAG, "onSuccessfulPayment");
        // Stored before unlocking, so the paid state holds even if unLockAllData only logs a
        // failure.
        shared.setBooleanValue("isPaid", true);
        unLockAllData();
        hidePaymentDialog();
        isSuccessfulPay = true;
        // Drops the banner and the ad managers so no ad appears after the purchase.
        empty_objects();
        // recreate is skipped for a finishing or destroyed screen.
        if (!(this instanceof PrePayActivity) && !isFinishing() && !isDestroyed())
            recreate();
    }

    public void onFailedPayment(String msg) {
        Log.e(TAG, "onFailedPayment: " + msg);
    }
}
