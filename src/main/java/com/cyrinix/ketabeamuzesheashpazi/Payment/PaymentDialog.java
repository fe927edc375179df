/*
 * Shows a non-cancelable premium-offer dialog with two animated GIFs, a struck-through old price
 * and the current price, and runs the purchase when the pay card is tapped. The static
 * doPurchase() first looks for an existing payment: a stored isPaid flag, or else a non-empty
 * payment list from the server through PaymentManager, registering the device first when it is not
 * registered. Afterwards, if there is a connection and isPaid is still false, it launches the
 * Myket purchase of Sub1 through MyketPaymentManager. Each success path marks the purchase page as
 * shown, stores isPaid, reports Sub1 when not yet reported, shows a toast and calls
 * onPurchase(true). The collaborators live in static fields set by the constructor and re-created
 * on demand by doPurchase().
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.PurchaseCallBack;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.PaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.TransactionsResponse;
import com.cyrinix.ketabeamuzesheashpazi.R;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Purchase;

public class PaymentDialog extends AlertDialog implements View.OnClickListener {

    public static final String TAG = PaymentDialog.class.getSimpleName();
    /**
     * Static so the static doPurchase() can reuse the manager the constructor obtained.
     */
    private static MyketPaymentManager paymentInstance;
    private final PrefManager preferences;
    /**
     * Static and set only in the constructor; doPurchase() reaches the snack bar's decor view
     * through it, so a dialog must have been constructed before doPurchase() shows a snack bar.
     */
    public static Activity c;
    PurchaseCallBack listener;
    CardView btnPurchase;
    LinearLayoutCompat btnExit;
    TextView oldPrice;
    TextView mainPrice;
    private static PaymentManager directPayment;
    private static SharedManager shared;


    /**
     * Uses the application context for PrefManager and SharedManager, and the dialog's own context
     * for PaymentManager.
     */
    public PaymentDialog(Activity context, PurchaseCallBack mListener) {
        super(context);

        c = (Activity) context;
        listener = mListener;
        preferences = new PrefManager(c.getApplicationContext());
        paymentInstance = MyketPaymentManager.getInstance();
        directPayment = new PaymentManager(getContext());
        shared = new SharedManager(c.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's own views visible as the
        // dialog's face.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String language = new SharedManager(c).getLanguage();
        // The language is switched before setContentView so the inflated layout and its strings
        // use the stored language.
        LanguageUtil.changeLanguage(c, language);
        setContentView(R.layout.layout_payment_dialog);
        // Not cancelable, so the back button and outside touches do nothing and only the cancel
        // layout closes the dialog.
        setCancelable(false);
        ImageView promotion = findViewById(R.id.gif1);
        ImageView promotionRotate = findViewById(R.id.gif2);
        Glide.with(c).asGif()
                .load(R.drawable.promotion)
                .into(promotion);
        Glide.with(c).asGif()
                .load(R.drawable.roasted_turkey)
                .into(promotionRotate);
        btnPurchase = findViewById(R.id.card_pay_payment_dlg);
        btnExit = findViewById(R.id.layout_cancel_payment_dlg);
        oldPrice = findViewById(R.id.old_price);
        mainPrice = findViewById(R.id.new_price);
        // setPrice() writes into the price views, so it must run after the findViewById calls
        // above.
        setPrice();
        setListener();
    }

    private void setListener() {
        btnExit.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_pay_payment_dlg:
                // Runs the full payment check of doPurchase(); the dialog is not dismissed here.
                doPurchase(c, listener, true);
                break;
            case R.id.layout_cancel_payment_dlg:
                dismiss();
                break;
        }
    }

    /**
     * The three null checks re-create the static collaborators so the method still works when they
     * were not set by a constructor.
     */
    public static void doPurchase(Activity mContext, PurchaseCallBack mListener, boolean isPaid) {
        if (directPayment == null)
            directPayment = new PaymentManager(mContext);
        if (paymentInstance == null)
            paymentInstance = MyketPaymentManager.getInstance();
        if (shared == null)
            shared = new SharedManager(mContext);
        // A registered device goes straight to the payment check; an unregistered one is
        // registered first, and its token and user id are saved before payments are requested.
        if (Utils.isRegisteredDevice(mContext)) {
            // A stored isPaid flag skips the network call and goes straight to the success steps.
            if (shared.getBooleanValue("isPaid")) {
                Constants.isShownPurchasePage = true;
                shared.setBooleanValue("isPaid", true);
                // storeDeviceId("Sub1") runs only while getReportPaymentFlag() is false.
                if (!shared.getReportPaymentFlag())
                    directPayment.storeDeviceId("Sub1");
                Toast.makeText(mContext, mContext.getString(R.string.pay_toast_message), Toast.LENGTH_SHORT).show();
                mListener.onPurchase(true);
            } else {
                // Any non-empty payment list counts as paid; an empty list or an error leaves
                // state unchanged and shows nothing.
                directPayment.requestGetPayments(new PaymentManager.GetPaymentsListener() {
                    @Override
                    public void onSuccessGetPayments(TransactionsResponse response) {
                        if (response.getList().size() > 0) {
                            Constants.isShownPurchasePage = true;
                            shared.setBooleanValue("isPaid", true);
                            if (!shared.getReportPaymentFlag())
                                directPayment.storeDeviceId("Sub1");
                            Toast.makeText(mContext, mContext.getString(R.string.pay_toast_message), Toast.LENGTH_SHORT).show();
                            mListener.onPurchase(true);
                        }
                    }

                    @Override
                    public void onErrorListener(String error) {
                    }
                });
            }
        } else {
            // Registration uses the Android id and device id stored in PrefManager, which come
            // back as the text "null" when unset.
            directPayment.registerDevice(new PrefManager(mContext).getAndroidId(), new PrefManager(mContext).getDeviceId(), new PaymentManager.RegisterDeviceListener() {
                @Override
                public void onRegistered(String userId, String token) {

                    // The token goes to PrefManager and the user id to SharedManager, both before
                    // requestGetPayments runs.
                    new PrefManager(mContext).setToken(token);
                    shared.setUserId(userId);
                    directPayment.requestGetPayments(new PaymentManager.GetPaymentsListener() {
                        @Override
                        public void onSuccessGetPayments(TransactionsResponse response) {
                            if (response.getList().size() > 0) {
                                Constants.isShownPurchasePage = true;
                                shared.setBooleanValue("isPaid", true);
                                if (!shared.getReportPaymentFlag())
                                    directPayment.storeDeviceId("Sub1");
                                Toast.makeText(mContext, mContext.getString(R.string.pay_toast_message), Toast.LENGTH_SHORT).show();
                                mListener.onPurchase(true);
                            }
                        }

                        @Override
                        public void onErrorListener(String error) {
                        }
                    });
                }

                @Override
                public void onErrorListener(String message) {
                }
            });
        }

        // A stored isPaid already true skips the Myket purchase; otherwise an online device is
        // sent to the Myket purchase of Sub1.
        if (Utils.isConnection(mContext) && !shared.getBooleanValue("isPaid")) {
            if (paymentInstance == null)
                paymentInstance = MyketPaymentManager.getInstance();
            if (directPayment == null)
                directPayment = new PaymentManager(mContext);

            // The trailing lambda is the DialogCallBack that startPurchase() calls when creating
            // the helper or launching the flow throws; it shows the connection-error snack bar.
            paymentInstance.startPurchase(mContext, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    Log.d(TAG, "Purchase finished: " + result.getMessage() + ", purchase: " + purchase);
                    // Re-creates the helper if it was disposed, using the application context
                    // rather than the Activity.
                    paymentInstance.check_mHelper(mContext.getApplicationContext());
                    // A failed purchase only shows a toast; mListener is not called and isPaid
                    // stays unchanged.
                    if (result.isFailure()) {
                        Log.e(TAG, "Error purchasing: " + result.getMessage());
                        Toast.makeText(mContext, mContext.getString(R.string.payment_failed), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Log.d(TAG, "Purchase successful." + result.getMessage());
                        Constants.isShownPurchasePage = true;
                        shared.setBooleanValue("isPaid", true);
                        if (!shared.getReportPaymentFlag())
                            directPayment.storeDeviceId("Sub1");
                        Toast.makeText(mContext, mContext.getString(R.string.pay_toast_message), Toast.LENGTH_SHORT).show();
                        mListener.onPurchase(true);
                    }

                }
            }, () -> Utils.showSnackBar(mContext, mContext.getString(R.string.error_connection), c.getWindow().getDecorView()));
            // Returning here means the snack bar below appears only when the purchase was not
            // started.
            return;
        }
        // Reached when offline or when isPaid is already true.
        Utils.showSnackBar(mContext, mContext.getString(R.string.error_connection), c.getWindow().getDecorView());
    }

    private static void openMainActivity(Activity mContext) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The current price comes from the stored SkuDetails price first, then the stored server
     * product price, else the price_premium string; the old price is discount_premium unless the
     * server product has a discount other than "0". Example: with no SkuDetails, a server price
     * "45000" and discount "0", the price shows 45000 and the old price shows discount_premium,
     * each passed through Utils.formatPrice and followed by the toman string.
     */
    public void setPrice() {
        String mainPrices = c.getString(R.string.price_premium);
        String non_mains = c.getString(R.string.discount_premium);
        if (preferences.getSkuDetailObj() != null && preferences.getSkuDetailObj().getPrice() != null) {
            mainPrices = preferences.getSkuDetailObj().getPrice();
            Log.e(TAG, "setPrice: from cafe");
        } else if (preferences.getGoogleProductObj() != null && preferences.getGoogleProductObj().getProductPrice() != null) {
            mainPrices = preferences.getGoogleProductObj().getProductPrice();
            Log.e(TAG, "setPrice: from google");
        } else
            Log.e(TAG, "setPrice: default");
        if (preferences.getGoogleProductObj() != null && preferences.getGoogleProductObj().getProductDiscount() != null && !preferences.getGoogleProductObj().getProductDiscount().equals("0"))
            non_mains = preferences.getGoogleProductObj().getProductDiscount();

        oldPrice.setText(Utils.formatPrice(non_mains) + c.getString(R.string.toman));
        // ORing in STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mainPrice.setText(Utils.formatPrice(mainPrices) + c.getString(R.string.toman));
    }

}
