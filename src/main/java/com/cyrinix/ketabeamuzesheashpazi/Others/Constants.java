package com.cyrinix.ketabeamuzesheashpazi.Others;

/**
 * App-wide switches set at start from the remote ad settings, and fixed key names.
 */
public class Constants {

    // Ad switches, decided by SplashActivity for the session.
    public static boolean isShowAdMob = false;
    /**
     * These are plain statics: they last only as long as the process and are not saved. Both
     * networks can be on together.
     */
    public static boolean isShowAppBrain = false;
    /**
     * True when the image ads of the ad settings may be shown (known network, cir on, items
     * present).
     */
    public static boolean is_valid_ads = false;
    /**
     * Set once a purchase has been confirmed.
     */
    public static boolean isShownPurchasePage = false;

    /**
     * Header name of the ad settings request that carries the settings format version.
     */
    public static final String ad_version = "ad_version";

    /**
     * The first category row shows the "new" badge while the session count is below this.
     */
    public static final int counter_new_badge = 3;

    /**
     * Preference key: the purchase has been reported to the payment server.
     */
    public static final String REPORT_FLAG = "report_payment_flag";

    // Payment server: form field names and request names.
    public static final String key_android_id = "android_id";
    public static final String key_vendor = "vendor";
    public static final String key_version = "version";
    /**
     * GetMyPayments is the payments request whose reply is read as TransactionsResponse.
     */
    public static final String key_get_payments = "GetMyPayments";
    public static final String key_post_deviceID = "PostDeviceId";
}
