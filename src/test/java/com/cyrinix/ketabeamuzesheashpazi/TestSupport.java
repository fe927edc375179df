package com.cyrinix.ketabeamuzesheashpazi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyrinix.ketabeamuzesheashpazi.Activities.BaseActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Fragments.NavMenuFragment;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppOpenManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import ir.myket.billingclient.IabHelper;

/**
 * Shared set-up for the tests: the app's static state back to a fresh start (Robolectric keeps
 * statics between tests), the device's network, and running the main looper with background work.
 */
public final class TestSupport {

    /**
     * Class (below the app package) and static field. Reset sets each to null so the next use
     * builds a new instance. A renamed class or field makes reset fail with ClassNotFoundException
     * or NoSuchFieldException, and listed fields must be of reference type.
     */
    private static final String[][] SINGLETONS = {
            {"Adapters.DbAdapter", "mInstance"}, {"Connections.NetworkUtil", "ourInstance"},
            {"Others.ImageAdsManager", "mInstance"}, {"Others.AppBrainManager", "mInstance"},
            {"Payment.MyketPaymentManager", "instance"}, {"Payment.DirectPayment.PaymentManager", "instance"},
            {"Payment.PaymentDialog", "paymentInstance"}, {"Payment.PaymentDialog", "directPayment"},
            {"Payment.PaymentDialog", "shared"}, {"Fragments.PaymentFragment", "directPayment"},
            {"Fragments.PaymentFragment", "shared"}};

    private TestSupport() {
    }

    /** A fresh start: no singletons, no ad state, category 1, no recorded purchase. */
    public static void reset(boolean online) throws Exception {
        for (String[] field : SINGLETONS) {
            Field f = Class.forName("com.cyrinix.ketabeamuzesheashpazi." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            // The null target is allowed because the field is static.
            f.set(null, null);
        }
        Constants.isShowAdMob = false;
        Constants.isShowAppBrain = false;
        Constants.is_valid_ads = false;
        Constants.isShownPurchasePage = false;
        BaseActivity.mAdViewBanner = null;
        BaseActivity.isBannerLoaded = false;
        BaseActivity.callback = null;
        BaseActivity.adMobManager = null;
        BaseActivity.appBrainManager = null;
        AppOpenManager.appOpenLoaded = false;
        ImageAdsManager.AD_STATE = false;
        HomeActivity.subId_selection = 1;
        NavMenuFragment.selectedFlag = 10;
        IabHelper.resetForTest();
        Field gdpr = Class.forName("com.cyrinix.ketabeamuzesheashpazi.Activities.SplashActivity").getDeclaredField("gdprResponse");
        gdpr.setAccessible(true);
        // Assigned by boxing, so this field must be an int or Integer.
        gdpr.set(null, 0);
        network(online);
    }

    /** Online: one connected Wi-Fi network, named as a device names it; offline: none. */
    public static void network(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared first, so offline leaves no active network even after an online test.
        shadowOf(cm).setActiveNetworkInfo(null);
        if (online) {
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // getTypeName() then returns "WIFI".
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for the given time, giving background threads (database, HTTP) time too. */
    public static void idle(long millis) throws InterruptedException {
        // Each round gives background threads 20 ms of real time, then moves the looper 100 ms.
        // For example, idle(500) is 5 rounds. A time that is not a multiple of 100 rounds up, so
        // idle(150) runs 200 ms.
        for (long done = 0; done < millis; done += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs what the last round left due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the launcher starts the app with. */
    public static Intent launcher() {
        // Null when the manifest declares no launcher activity.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Picasso as on a device: Robolectric creates no provider of the manifest, so PicassoProvider
     * is set up here, and the singleton (with its memory cache) of an earlier test is dropped.
     */
    public static void picasso() throws Exception {
        Field field = Picasso.class.getDeclaredField("singleton");
        field.setAccessible(true);
        field.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Throws if nothing was started, and ClassCastException if the class is not an activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, next);
    }

    /** Runs the looper and draws the window, so view animations such as the drawer's slide finish. */
    public static void settle(Activity activity) throws InterruptedException {
        android.view.View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, and the decor view may not be laid out yet.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        // 20 rounds of 50 ms give a second of looper time, each round followed by a draw.
        for (int i = 0; i < 20; i++) {
            idle(50);
            decor.draw(new android.graphics.Canvas(bitmap));
        }
    }
}
