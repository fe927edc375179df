/*
 * Runs the launch screen. It records the installed version, identifies and registers the device,
 * and checks whether the user has paid, first with the payment server and then through Myket
 * in-app billing. It also fetches remote ad settings. Those settings set static flags in Constants
 * that decide which ad paths run: AdMob starts only after a consent check, then an app-open or
 * image ad is shown, while paying users only wait out a delay. Payment and ad state live in
 * SharedManager and PrefManager preferences, and each successful path ends in startNextActivity.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIClient;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIInterface;
import com.cyrinix.ketabeamuzesheashpazi.Connections.NetworkUtil;
import com.cyrinix.ketabeamuzesheashpazi.Dialogs.WarningDialog;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.ImageAdListener;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppBrainManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppOpenManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.ImageAdsManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.PaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Product;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Transaction;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.TransactionsResponse;
import com.cyrinix.ketabeamuzesheashpazi.Payment.MyketPaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PrefManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;
import ir.myket.billingclient.util.SkuDetails;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity. Back presses are ignored, so it is left only through startNextActivity or the
 * warning dialog's finish.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    String lang = "";
    /**
     * Set once the app-open ad is actually shown, so the fallback timer in showAppOpenAd does not
     * navigate a second time.
     */
    boolean isAppOpenShown = false;
    /**
     * Guards manageAdMobIds so AdMob is set up once, even though the consent callbacks and the
     * consent timeout can each call initial_adMob_ads.
     */
    boolean isAdmobSet = false;
    AppOpenManager appOpenManager;
    private SharedManager shared;
    APIInterface apiInterface;
    /**
     * Installed version code read in checkVersionCode; it is also stored again when a registration
     * succeeds.
     */
    static int versionCode = 0;
    String androidID = "";
    String deviceID = "";
    /**
     * Consent outcome: 0 means no consent callback has been handled yet, 1 means a callback or
     * form was handled, and -1 means the timeout gave up waiting. It is static, so a later
     * instance in the same process skips the consent form and initializes AdMob directly.
     */
    static int gdprResponse = 0;
    private ConsentInformation consentInformation;
    PaymentManager directPayment;
    MyketPaymentManager myketPayment;
    PrefManager pref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // Runs before initial(), using members this class does not declare.
        empty_objects();
        // Must come first: every later step uses shared, pref, directPayment or myketPayment
        // created here.
        initial();
        checkVersionCode();
        checkDeviceID();
        // Besides setting the locale, this starts the remote ad request, which leads on to
        // navigation.
        changeLanguage();
        // A paid flag already stored from an earlier launch unlocks content at once, before any
        // server or Myket check.
        if (shared.getBooleanValue("isPaid")) {
            unLockAllData();
        }
        // Registered devices re-check their payments with the server. Unpaid users are also
        // checked with Myket, so both checks can run on one launch.
        if (Utils.isRegisteredDevice(this)) {
            getServerPaymentProducts();
        }
        if (!shared.getBooleanValue("isPaid")) {
            setupMyket();
        }
    }

    //for Device Registration
    private void checkDeviceID() {
        // The literal string "null" counts as missing, as well as the empty string. Either one
        // makes the ID be rebuilt and stored again.
        if (shared.getAndroidId().equals("") || shared.getAndroidId().equals("null")) {
            androidID = setAndroidID();
        } else {
            androidID = shared.getAndroidId();
        }
        // The device ID is the advertising ID, which must be fetched off the main thread. With no
        // stored ID, setDeviceId fetches it and registers afterwards. With a stored ID but no
        // token, registration happens here.
        if (pref.getDeviceId().isEmpty() || pref.getDeviceId().equals("null")) {
            setDeviceId();
        } else {
            deviceID = pref.getDeviceId();
            if (pref.getToken().isEmpty() || pref.getToken().equals("null")) {
                DoRegister(androidID, deviceID);
            }
        }
    }

    private String setAndroidID() {
        // Joins Settings.Secure.ANDROID_ID and the device model with an underscore. For example,
        // an ID "a1b2" on model "X1" gives "a1b2_X1".
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID) + "_" + Build.MODEL;
        SharedManager sharedManager = new SharedManager(getApplicationContext());
        sharedManager.setAndroidId(android_id);
        return android_id;
    }

    public void setDeviceId() {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks, so it runs in doInBackground. Any
        // exception leaves deviceId as "", and that empty value is still passed on to
        // onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String deviceId = "";
                try {
                    deviceId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
                    new PrefManager(SplashActivity.this).setDeviceId(deviceId);
                    Log.e(TAG, "getDeviceId: " + deviceId);
                } catch (Exception e) {
                }
                return deviceId;
            }

            @Override
            protected void onPostExecute(String deviceId) {
                Log.i(TAG, "Access token retrieved:" + deviceId);
                // onPostExecute runs on the main thread, so updating the field and starting
                // network calls here is done from the UI thread.
                deviceID = deviceId;
                // Without a token the device is registered first; DoRegister's success callback
                // then checks payments itself.
                if (shared.getToken().equals("") || shared.getToken().equals("null")) {
                    DoRegister(androidID, deviceID);
                } else {
                    // Already registered: an unpaid user has payments checked on the server, while
                    // a paid user's purchase is reported through storeDeviceId only until the
                    // report flag is set.
                    if (!shared.getBooleanValue("isPaid")) {
                        Log.e(TAG, "purchased = false from shared ");
                        getServerPaymentProducts();
                    } else {
                        if (!shared.getReportPaymentFlag()) {
                            directPayment.storeDeviceId("Sub1");
                        }
                        Log.e(TAG, "purchased = true from shared ");
                    }
                }
            }
        }.execute();
    }

    //for Myket Setup
    private void setupMyket() {
        // Starts the Myket billing helper in the shared MyketPaymentManager instance, then queries
        // the inventory. Results arrive in this listener.
        myketPayment.start(getApplicationContext(), new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // If the helper is still null when the query ends, check_mHelper is given the
                // activity to recover it.
                if (myketPayment.getmHelper() == null) {
                    Log.e("SETUP_MYKET", "mHelper is null");
                    myketPayment.check_mHelper(SplashActivity.this);
                }
                if (result != null) {
                    // On a failed query or null inventory, SKU details are cached only if none are
                    // cached yet. getSkuDetail tolerates a null inventory.
                    if (result.isFailure() || inventory == null) {
                        Log.e("SETUP_MYKET", "onFailure: " + result.getMessage());
                        if (pref.getSkuDetailObj() == null) {
                            Log.d("Payment_Status", "There is no purchase.");
                            // Store SKU Detail in SharedPreference
                            getSkuDetail(inventory);
                        }
                    } else {
                        Log.d("SETUP_MYKET", "onSuccess: " + result.getMessage());
                        // "Sub1" is the single product ID used in every Myket and report call in
                        // this class.
                        Purchase purchase = inventory.getPurchase("Sub1");
                        if (purchase == null) {
                            Log.d("SETUP_MYKET", "There is no purchase.");
                            // Store SKU Detail in SharedPreference
                            getSkuDetail(inventory);
                        } else {
                            // A Myket purchase is stored, marks the user paid for later launches,
                            // and is reported once unless the report flag is already set.
                            pref.setPurchaseObj(purchase);
                            Log.d("SETUP_MYKET", "User  paid the app.");
                            Log.e(TAG, "purchased in myket");
                            shared.setBooleanValue("isPaid", true);
                            if (!shared.getReportPaymentFlag()) {
                                directPayment.storeDeviceId("Sub1");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches the Sub1 SkuDetails in PrefManager. When the inventory or the details are null
     * nothing is written, so any earlier cached value is kept.
     */
    private void getSkuDetail(Inventory inventory) {
        if (inventory != null) {
            SkuDetails skuDetails = inventory.getSkuDetails("Sub1");
            if (skuDetails != null) {
                pref.setSkuDetailObj(skuDetails);
            }
        }
    }

    /**
     * Registers the device with the backend. On success it stores the version code, token and user
     * ID, then checks payments. On error it only logs, which leaves the token empty, so
     * checkDeviceID will register again on the next launch.
     */
    private void DoRegister(final String androidID, final String deviceId) {
        paymentManager.registerDevice(androidID, deviceId, new PaymentManager.RegisterDeviceListener() {
            @Override
            public void onRegistered(String userId, String accessToken) {
                Log.d("PAYMENT", "device registered. ");
                shared.setVersionCode(versionCode);
                shared.setToken(accessToken);
                shared.setUserId(userId);
                getServerPaymentProducts();
            }

            @Override
            public void onErrorListener(String info) {
                Log.d("PAYMENT", "register error -> " + info);
            }
        });
    }

    private void initial() {
        shared = new SharedManager(this);
        // Four fixed values are written into SharedManager on every launch, overwriting any stored
        // earlier.
        shared.set_string_value("requestOne", "@FDtg*d%");
        shared.set_string_value("urlTwo", "-h(/)@!h");
        shared.set_string_value("urlOne", "/k*%^-!&");
        shared.set_string_value("requestTwo", "&@/Zlf%^");
        apiInterface = APIClient.getClient().create(APIInterface.class);
        directPayment = new PaymentManager(this);
        myketPayment = MyketPaymentManager.getInstance();
        pref = new PrefManager(getApplicationContext());
    }

    private void checkVersionCode() {
        try {
            // If the package lookup fails, versionCode becomes 0, which the comparison below
            // treats like any other value.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }
        // A stored 0 means first run, so the current code is just stored. After an upgrade the
        // rating-bar click flag is cleared: stored 5 and installed 6 clears the flag and stores 6,
        // while 6 and 6 changes nothing.
        if (shared.getVersionCode() == 0) {
            shared.setVersionCode(versionCode);
        } else if (shared.getVersionCode() < versionCode) {
            shared.setStatClickRatingBar(false);
            shared.setVersionCode(versionCode);
        }
    }

    private void changeLanguage() {
        // The stored language is read into lang, but the locale set below is always "fa".
        lang = shared.getLanguage();
        LanguageUtil.changeLanguage(SplashActivity.this, "fa");
        // The splash texts are set after the locale change, so getString resolves them in the new
        // locale.
        setSplashContent();
        prepare_request();
    }

    private void setSplashContent() {
        ((TextView) findViewById(R.id.h1)).setText(getString(R.string.splash_h1));
        ((TextView) findViewById(R.id.h2)).setText(getString(R.string.splash_h2));
    }

    private void getServerPaymentProducts() {
        // Two server calls in a row: fetch the products, then fetch this user's transactions and
        // compare them with the product.
        directPayment.getProducts(new PaymentManager.GetProductsListener() {
            @Override
            public void onGetProducts(ArrayList<Product> productList) {
                // Only the first product is kept. An empty list logs and stops, without falling
                // back to Myket.
                if (productList.size() > 0) {
                    // this is single product
                    pref.setGoogleProductObj(productList.get(0));
                    directPayment.requestGetPayments(new PaymentManager.GetPaymentsListener() {
                        @Override
                        public void onSuccessGetPayments(TransactionsResponse data) {
                            Log.d("PAYMENT", "payments= success");
                            List<Transaction> transactionList;
                            transactionList = data.getList();
                            // Transactions are compared by product ID, and the first match marks
                            // the user paid and ends the loop. For example, with product "p1" and
                            // transactions ["p2", "p1"], "p2" calls setupMyket and then "p1" sets
                            // isPaid and breaks.
                            if (transactionList.size() > 0) {
                                for (int i = 0; i < data.getList().size(); i++) {
                                    if (pref.getGoogleProductObj() != null) {
                                        if (transactionList.get(i).getProductId().equals(pref.getGoogleProductObj().getProductId())) {
                                            // show product full version
                                            shared.setBooleanValue("isPaid", true);
                                            if (!shared.getReportPaymentFlag()) {
                                                directPayment.storeDeviceId("Sub1");
                                            }
                                            Log.e(TAG, "purchased = true from server");

                                            Log.d("PAYMENT", "user paid the app");
                                            break;
                                        } else {
                                            Log.d("PAYMENT", "user not paid the app");
                                            setupMyket();
                                        }
                                    } else {
                                        setupMyket();
                                        Log.d("PAYMENT", "product obj is null");
                                        Log.e(TAG, "purchased = false from server");
                                    }
                                }
                            } else {
                                // With no transactions on the server, Myket is queried to find a
                                // purchase made there.
                                setupMyket();
                                Log.d("PAYMENT", "result transactions is null");
                                Log.e(TAG, "payment list empty");
                            }
                        }

                        @Override
                        public void onErrorListener(String info) {
                            Log.d("PAYMENT", "get payments failed  " + info);
                            // If the payments request fails, the Myket check runs instead.
                            setupMyket();
                        }
                    });
                } else {
                    Log.e(TAG, "product list empty");
                }
                // Logged whenever products arrive, including the empty-list case.
                Log.d("PAYMENT", "get product successful.");
            }

            @Override
            public void onErrorListener(String info) {
                Log.d("PAYMENT", "get product failed -> " + info);
                // If the products request fails, the Myket check runs instead.
                setupMyket();
            }
        });
    }

    private void prepare_request() {
        // Offline, the remote request is skipped and initial_ad works from whatever ad object is
        // already cached.
        if (NetworkUtil.getInstance(this).haveNetworkConnection()) {
            request_get_remote_plus();
        } else {
            initial_ad();
        }
    }

    private void request_get_remote_plus() {
        // The endpoint comes from a decrypted string resource, and the SHA1 value is the app's
        // signing certificate digest. If either is empty, the warning dialog is shown and
        // navigation never starts.
        String my_url = Utils.decryptRequest(getResources().getString(R.string.my_url), this);
        String sign_sha1_app = Utils.get_sign_App(this, "SHA1");
        if (TextUtils.isEmpty(my_url) || TextUtils.isEmpty(sign_sha1_app)) {
            Log.e(TAG, "decrypt_url OR SHA1 is empty...!");
            show_warning_ad_dialog();
        } else {
            String URL = my_url + "?package=" + getPackageName();
            URL = URL.replace("/v3/", "/v4/").replace("http://", "https://");
            // The token name is "<package>_<sha1>", encrypted. Any newlines are removed before it
            // is sent as "tn".
            String token_name = getPackageName() + "_" + sign_sha1_app;
            token_name = Utils.encryptRequest(token_name, this);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("pc1", sign_sha1_app);
            hashMap.put("tn", token_name.replace("\n", ""));
            hashMap.put("avc", String.valueOf(Utils.getVersionCode(this)));
            hashMap.put("avn", Utils.getVersionName(this));
            hashMap.put("s", "m");
            hashMap.put(Constants.ad_version, "1");

            // The request also sends the package name and a country code taken from the SIM card
            // or the network.
            apiInterface.getAdInfo(URL, hashMap, getPackageName(), Utils.getCountryBasedOnSimCardOrNetwork(this)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A 400 keeps the user on the splash behind the warning dialog, whose action
                    // finishes the activity.
                    if (400 == response.code()) {
                        Log.e(TAG, "onResponse: must stay at splash");
                        show_warning_ad_dialog();
                    } else {
                        // Only a 200 updates the cached ad. If the body is unreadable or parsing
                        // returns null, the earlier cached ad is kept, and initial_ad still runs.
                        if (response.code() == 200) {
                            try {
                                Ad ad = Utils.parse_ad_json(response.body().string());
                                if (ad != null) {
                                    shared.set_ad_object(ad);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            initial_ad();
                        } else {
                            // Any status other than 200 or 400 also shows the warning dialog.
                            show_warning_ad_dialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure does not block startup; it continues with the cached ad
                    // settings.
                    Log.e(TAG, "onFailure!" + t.getMessage());
                    initial_ad();
                }
            });
        }
    }

    /**
     * Left empty so back presses cannot leave the splash while ads and payments are being set up.
     */
    @Override
    public void onBackPressed() {
    }

    private void show_warning_ad_dialog() {
        try {
            // The dialog's callback finishes the activity. Exceptions while building or showing
            // it, such as a null window, are only printed.
            WarningDialog dialog = new WarningDialog(this, () -> finish());
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initial_ad() {
        // After initial_ad_object, the ad field is tested; a null ad takes the default branch at
        // the bottom.
        initial_ad_object();
        if (ad != null) {
            // Image ads are enabled only on a valid network when the ad's isCir flag is set and it
            // has items. Their images are preloaded now.
            if (Utils.isValidNetwork(this) && ad.isCir() && !ad.getItems().isEmpty()) {
                Constants.is_valid_ads = true;
                ImageAdsManager.getInstance(this).getAdImages();
            } else {
                Constants.is_valid_ads = false;
            }
            // AppBrain is enabled by its own flag, separately from AdMob and image ads.
            if (ad != null && ad.isIs_google_appbrain()) {
                Constants.isShowAppBrain = true;
                appBrainManager = AppBrainManager.getInstance(SplashActivity.this);
            } else {
                Constants.isShowAppBrain = false;
            }
            // With AdMob on, the consent flow runs first. With AdMob off, showAppOpenAd goes
            // straight to an image ad or to navigation.
            if (ad.isIs_google_admob()) {
                Constants.isShowAdMob = true;
                requestAdMobUMP();
            } else {
                Constants.isShowAdMob = false;
                showAppOpenAd();
            }
        } else {
            // With no ad configuration, image ads are off and AdMob is assumed on, so the consent
            // flow still runs.
            Constants.is_valid_ads = false;
            Constants.isShowAdMob = true;
            requestAdMobUMP();
        }
    }

    private void requestAdMobUMP() {
        Log.e(TAG, "requestAdMobUMP ");
        // Consent is requested without tagging the user as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // If the stored consent already allows ads, the update and the form are skipped entirely.
        if (consentInformation.canRequestAds()) {
            Log.e(TAG, "requestAdMobUMP: canRequestAds");
            initial_adMob_ads();
        } else {
            // The success callback shows the consent form only while gdprResponse is 0. It first
            // sets gdprResponse to 1, so the timeout below will not also proceed. AdMob starts
            // after the form closes, with or without a form error.
            consentInformation.requestConsentInfoUpdate(this, params, () -> {
                Log.e(TAG, "requestAdMobUMP: loadAndShow gdprResponse -> " + gdprResponse);
                if (gdprResponse == 0) {
                    gdprResponse = 1;
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
                        if (null != formError) {
                            Log.e("requestAdMobUMP",
                                    " failed " + String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        }
                        gdprResponse = 1;
                        initial_adMob_ads();
                        Log.e(TAG, "requestAdMobUMP: gathered admob");
                    });
                } else {
                    initial_adMob_ads();
                }
            }, formError -> {
                // An update error still starts AdMob; only the logging depends on whether a
                // response was already recorded.
                if (gdprResponse == 0) {
                    gdprResponse = 1;
                    Log.e(TAG, " failed " + String.format("%so: %s", formError.getErrorCode(), formError.getMessage()));
                    initial_adMob_ads();
                } else {
                    initial_adMob_ads();
                }
            });
            // Safety timeout in milliseconds, taken from the string resource unless the cached ad
            // supplies one. For example, an ad timeOut of "5000" waits 5000 ms. Both values must
            // parse as integers.
            int timeOut = Integer.parseInt(getString(R.string.timeOut));
            if (new SharedManager(this).get_ad_object() != null && !TextUtils.isEmpty(new SharedManager(this).get_ad_object().getTimeOut())) {
                timeOut = Integer.parseInt(new SharedManager(this).get_ad_object().getTimeOut());
            }
            // If no consent callback has set gdprResponse by then, it becomes -1 and AdMob starts
            // anyway. A late callback then reaches initial_adMob_ads, where isAdmobSet stops a
            // second setup.
            new Handler().postDelayed(() -> {
                Log.e(TAG, "drop AdMobUMP gdprResponse -> " + gdprResponse);
                if (gdprResponse == 0) {
                    gdprResponse = -1;
                    Log.e(TAG, "drop gdpr ");
                    initial_adMob_ads();
                }
            }, timeOut);
        }
    }

    private void initial_adMob_ads() {
        // The ad is reloaded from SharedManager rather than taken from the field, so it uses what
        // request_get_remote_plus stored.
        ad = shared.get_ad_object();
        try {
            // Each ID is Base64-decoded as UTF-8. A null ad or bad Base64 throws, which skips all
            // the storing below, but manageAdMobIds still runs.
            String admob_app_id = new String(Base64.decode(ad.getAdmob_app_id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_banner_Id = new String(Base64.decode(ad.getAdmob_banner_Id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_interstitial_Id = new String(Base64.decode(ad.getAdmob_interstitial_Id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_rate_id = new String(Base64.decode(ad.getAdmob_rate_id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_native_id = new String(Base64.decode(ad.getAdmob_native_id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_reward_id = new String(Base64.decode(ad.getAdmob_reward_id(), Base64.DEFAULT), StandardCharsets.UTF_8);
            String admob_app_open_id = new String(Base64.decode(ad.getAdmob_app_open_id(), Base64.DEFAULT), StandardCharsets.UTF_8);

            // Empty decoded IDs do not overwrite a value stored on an earlier launch.
            if (!TextUtils.isEmpty(admob_app_id)) {
                shared.set_string_value("admobAppId", admob_app_id);
            }
            if (!TextUtils.isEmpty(admob_banner_Id)) {
                shared.set_string_value("admobBanner", admob_banner_Id);
            }
            if (!TextUtils.isEmpty(admob_interstitial_Id)) {
                shared.set_string_value("admobInterstitialId", admob_interstitial_Id);
            }
            if (!TextUtils.isEmpty(admob_rate_id)) {
                shared.set_string_value("admobRateId", admob_rate_id);
            }
            if (!TextUtils.isEmpty(admob_native_id)) {
                shared.set_string_value("admobNativeId", admob_native_id);
            }
            if (!TextUtils.isEmpty(admob_reward_id)) {
                shared.set_string_value("admobRewardId", admob_reward_id);
            }
            if (!TextUtils.isEmpty(admob_app_open_id)) {
                shared.set_string_value("admobAppOpenId", admob_app_open_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        manageAdMobIds();
    }

    private void manageAdMobIds() {
        // Sets isAdmobSet before any work, so a later call from another consent path returns at
        // once.
        if (!isAdmobSet) {
            isAdmobSet = true;
            // MobileAds is initialized before the interstitial and banner are loaded and before
            // the app-open ad is requested.
            MobileAds.initialize(getApplicationContext());
            check_adMob_instance();
            appOpenManager = new AppOpenManager(this);
            adMobManager.loadInterstitialAd();
            initialMainActivityBanner();
            showAppOpenAd();
        }
    }

    private void showAppOpenAd() {
        String timeOut;
        // The wait comes from the ad's timeOut if set, otherwise from the resource. It is parsed
        // as milliseconds with Long.parseLong.
        if (ad != null && ad.getTimeOut() != null && !ad.getTimeOut().isEmpty()) {
            timeOut = ad.getTimeOut();
        } else {
            timeOut = getString(R.string.timeOut);
        }
        // Paying users see no ads; they only wait the timeout and then go on without an
        // interstitial.
        if (shared.getBooleanValue("isPaid")) {
            new Handler().postDelayed(() -> startNextActivity(false), Long.parseLong(timeOut));
        } else {
            if (Constants.isShowAdMob) {
                if (appOpenManager == null) {
                    appOpenManager = new AppOpenManager(this);
                }
                // The app-open ad is shown only once it has loaded and the activity is not
                // finishing. isAppOpenShown is set first so the fallback timer stands down.
                appOpenManager.setOnReadyListener(() -> {
                    if (adMobManager != null && appOpenManager != null && AppOpenManager.appOpenLoaded & !isFinishing()) {
                        isAppOpenShown = true;
                        appOpenManager.showAdIfAvailable(new AppOpenManager.AppOpenListener() {
                            @Override
                            public void onShowAdState(boolean showInterBefore) {
                                // When showInterBefore is true, the home screen is told to show an
                                // interstitial. Otherwise an image ad is shown if image ads are
                                // valid, and its close decides the flag.
                                if (showInterBefore) {
                                    shared.setBooleanValue("showInterBefore", showInterBefore);
                                    startNextActivity(true);
                                } else {
                                    if (Constants.is_valid_ads) {
                                        Utils.showProgressBar(SplashActivity.this);
                                        ImageAdsManager.getInstance(SplashActivity.this).displayImageAd(SplashActivity.this,
                                                findViewById(R.id.layout_splash), new ImageAdListener() {
                                                    @Override
                                                    public void onShowAd(boolean is_listener) {

                                                    }

                                                    @Override
                                                    public void onCloseAd(boolean show_inter_if_not_clicked) {
                                                        startNextActivity(show_inter_if_not_clicked);
                                                    }
                                                });
                                    } else {
                                        shared.setBooleanValue("showInterBefore", showInterBefore);
                                        startNextActivity(false);
                                    }
                                }
                            }

                            @Override
                            public void onShowFullScreen() {
                                Log.e(TAG, "onShowFullScreen appOpen: ");
                            }
                        });
                    }
                });
                // Fallback: if the app-open ad was not shown within the timeout, it is discarded
                // by clearing appOpenLoaded and appOpenManager. The ready listener then cannot
                // show it later, because it checks both.
                new Handler().postDelayed(() -> {
                    if (!isAppOpenShown) {
                        AppOpenManager.appOpenLoaded = false;
                        appOpenManager = null;
                        Log.e(TAG, "showAppOpen: drop appOpen");
                        // The image ad is shown only if the activity has not been destroyed;
                        // otherwise startNextActivity runs directly.
                        if (Constants.is_valid_ads && !isDestroyed()) {
                            Utils.showProgressBar(SplashActivity.this);
                            ImageAdsManager.getInstance(SplashActivity.this).displayImageAd(SplashActivity.this,
                                    findViewById(R.id.layout_splash), new ImageAdListener() {
                                        @Override
                                        public void onShowAd(boolean is_listener) {

                                        }

                                        @Override
                                        public void onCloseAd(boolean show_inter_if_not_clicked) {
                                            startNextActivity(show_inter_if_not_clicked);
                                        }
                                    });
                        } else {
                            startNextActivity(false);
                        }
                    }
                }, Long.parseLong(timeOut));
            } else {
                // AdMob is disabled here, so the choice is only between an image ad and going
                // straight on.
                if (Constants.is_valid_ads) {
                    Utils.showProgressBar(this);
                    ImageAdsManager.getInstance(this).displayImageAd(this, findViewById(R.id.layout_splash),
                            new ImageAdListener() {
                                @Override
                                public void onShowAd(boolean is_listener) {

                                }

                                @Override
                                public void onCloseAd(boolean show_inter_if_not_clicked) {
                                    startNextActivity(show_inter_if_not_clicked);
                                }
                            });
                } else {
                    startNextActivity(false);
                }
            }
        }
    }

    private void startNextActivity(boolean is_show_interstitial) {
        // The flag is stored for the home screen to read, and the session counter goes up by one
        // on every exit from the splash.
        shared.setBooleanValue("showInterBefore", is_show_interstitial);
        shared.setSessionNumber(shared.getSessionNumber() + 1);
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        // Finishing keeps the splash off the back stack, so back from the home screen does not
        // return here.
        finish();
    }
}
