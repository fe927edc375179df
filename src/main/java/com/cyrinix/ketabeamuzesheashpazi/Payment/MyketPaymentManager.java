/*
 * Wraps one Myket IabHelper for the app's single item, Sub1: start() creates the helper, runs
 * setup once and then queries inventory, while startPurchase() launches the purchase flow for
 * Sub1. The state code in isSetupSuccess keeps setup from being started twice. The isFinished flag
 * lets only the first of the setup callback or a five-second timeout report back through the
 * inventory listener. disposeIabHelper() releases the helper and drops the singleton, so the next
 * getInstance() call starts from a fresh manager.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.cyrinix.ketabeamuzesheashpazi.Interfaces.DialogCallBack;
import com.cyrinix.ketabeamuzesheashpazi.R;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.IabResult;

import java.util.ArrayList;
import java.util.List;

public class MyketPaymentManager {

    /**
     * Shared singleton; null until the first getInstance() call and again after disposeIabHelper()
     * clears it.
     */
    static MyketPaymentManager instance;
    public static final String TAG = MyketPaymentManager.class.getSimpleName();
    // The helper object
    private IabHelper mHelper;
    /**
     * Setup state: 0 before setup or after dispose, 3 while setup runs, 2 after success, 1 after
     * failure; only 0 and 1 let start() run setup again.
     */
    public int isSetupSuccess=0;
    /**
     * Set to false by each start() call and to true by whichever of the setup callback or the
     * timeout runs first, so the other one returns without calling the listener.
     */
    boolean isFinished;

    public static MyketPaymentManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new MyketPaymentManager();
        return instance;
    }

    public IabHelper getmHelper() {
        return mHelper;
    }

    /**
     * Creates the helper lazily so start() and startPurchase() share one instance; does nothing
     * when a helper already exists.
     */
    public void check_mHelper(Context mContext) {
        if (mHelper == null) {
            String base64EncodedPublicKey;
            base64EncodedPublicKey="YOUR_MYKET_PUBLIC_KEY";
            mHelper = new IabHelper(mContext, base64EncodedPublicKey);
        }
    }

    public void start(final Context context, final IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {
        isFinished = false;
        // Create the helper, passing it our context and the public key to verify signatures with
        check_mHelper(context);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Example: a first call sees 0 and starts setup; a second call while it runs sees 3 and
        // skips it; after a failure (1) the next call tries setup again.
        if (isSetupSuccess != 2 && isSetupSuccess != 3) {
            isSetupSuccess = 3;
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (isFinished) return;
                    isFinished = true;
                    if (result.isSuccess()) {
                        isSetupSuccess = 2;
                        // Hooray, IAB is fully set up.
                        Log.d(TAG, "Setup successful. Querying inventory.");
                        // The inventory query is issued only after a successful setup, and its
                        // result goes straight to the caller's listener.
                        updateQueryInventory(context, mGotInventoryListener);
                    } else {
                        isSetupSuccess = 1;
                        // Oh no, there was a problem.
                        Log.e(TAG, "Problem setting up in-app billing: " + result.getMessage());
                        // On setup failure the listener gets the failed result and no inventory.
                        mGotInventoryListener.onQueryInventoryFinished(result, null);
                    }
                }
            });

        }

        // Report a timeout if setup has not finished within five seconds
        final Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so start() must be called on a
        // thread that has one, such as the main thread. If neither path has finished after 5000
        // ms, the listener gets null for both result and inventory, which callers must handle.
        // When setup was skipped because it had already started or succeeded, this timeout is the
        // only call start() makes to the listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinished) return;
                isFinished = true;
                mGotInventoryListener.onQueryInventoryFinished(null, null);
            }
        }, 5000);
    }

    private void updateQueryInventory(Context context, IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {
        List<String> additionalSkuList = new ArrayList<>();
        // Inventory is queried with SKU details for Sub1, the same item startPurchase() buys.
        additionalSkuList.add("Sub1");

        try {
            mHelper.queryInventoryAsync(true, additionalSkuList,
                    mGotInventoryListener);
        } catch (Exception e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress." + e.getMessage());
            Toast.makeText(context, context.getString(R.string.setup_myket_failed), Toast.LENGTH_LONG).show();
            // Query errors reach the same listener as a result with code 6 and the exception
            // message, so callers handle setup and query failures in one place.
            mGotInventoryListener.onQueryInventoryFinished(new IabResult(6, e.getMessage()), null);
        }
    }

    /**
     * Each of the two steps is guarded on its own; a failure in either calls
     * dialogCallBack.onGetAction(), which PaymentDialog uses to show a connection-error snack bar.
     */
    public void startPurchase(final Activity activity, final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener, final DialogCallBack dialogCallBack) {
        Log.d(TAG, "startPurchase: activity " + activity);
        try {
            check_mHelper(activity);
        } catch (Exception e) {
            Log.e(TAG, "1.Error launching purchase flow. Another async operation in progress." + e.getMessage());
            dialogCallBack.onGetAction();
        }

        try {
            mHelper.launchPurchaseFlow(activity, "Sub1", mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.e(TAG, "2.Error launching purchase flow. Another async operation in progress." + e.getMessage());
            dialogCallBack.onGetAction();
        }
    }

    public void disposeIabHelper() {
        Log.d(TAG, "Destroying helper.");
        // Only acts when a helper exists; clearing instance and resetting isSetupSuccess to 0
        // means the next start() goes through getInstance() to a new manager and runs setup again.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
            instance = null;
            isSetupSuccess = 0;
        }

    }
}
