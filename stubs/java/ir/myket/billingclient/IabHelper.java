// Stand-in for the Myket billing client (not the real one): no store app is contacted. Setup
// succeeds; an inventory query succeeds with no purchase and no product details; a purchase flow
// ends in failure (the user did not pay) with a null purchase. Every answer is posted on the main
// looper, and none after dispose(). Only a test's own call to recordPurchaseForTest or
// recordSkuDetailsForTest adds a purchase or product details: the inventory then holds them and a
// purchase flow for a recorded sku succeeds with its purchase. Nothing in the app calls these hooks.
package ir.myket.billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;
import ir.myket.billingclient.util.SkuDetails;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    private static final String TAG = "IabHelper";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = -1005;
    private static final Map<String, Purchase> recordedPurchases = new LinkedHashMap<>();
    private static final Map<String, SkuDetails> recordedSkuDetails = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        post(() -> listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful.")));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        logDebug("queryInventoryAsync");
        Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            for (Purchase purchase : recordedPurchases.values()) {
                inventory.addPurchase(purchase);
            }
            if (querySkuDetails) {
                for (SkuDetails details : recordedSkuDetails.values()) {
                    inventory.addSkuDetails(details);
                }
            }
        }
        post(() -> listener.onQueryInventoryFinished(
                new IabResult(RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        logDebug("launchPurchaseFlow " + sku);
        Purchase purchase;
        synchronized (IabHelper.class) {
            purchase = recordedPurchases.get(sku);
        }
        if (purchase != null) {
            post(() -> listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success"), purchase));
        } else {
            post(() -> listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED, "User canceled."), null));
        }
    }

    public void dispose() {
        logDebug("dispose");
        disposed = true;
    }

    /** Test hook: from now on the inventory holds this purchase and buying its sku succeeds. */
    public static synchronized void recordPurchaseForTest(Purchase purchase) {
        recordedPurchases.put(purchase.getSku(), purchase);
    }

    /** Test hook: from now on an inventory query with product details holds these details. */
    public static synchronized void recordSkuDetailsForTest(SkuDetails details) {
        recordedSkuDetails.put(details.getSku(), details);
    }

    /** Test hook: drops every recorded purchase and product details. */
    public static synchronized void resetForTest() {
        recordedPurchases.clear();
        recordedSkuDetails.clear();
    }

    private void post(Runnable answer) {
        handler.post(() -> {
            if (!disposed) {
                answer.run();
            }
        });
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
