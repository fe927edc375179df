/*
 * Waits on screen for a payment result delivered through the base class callbacks. On success it
 * shows a success message, marks the payment successful and clears the stored payment object. On
 * failure it shows the message. In both cases the screen closes after two seconds.
 */
package com.cyrinix.ketabeamuzesheashpazi.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.cyrinix.ketabeamuzesheashpazi.R;
import com.cyrinix.ketabeamuzesheashpazi.Others.LanguageUtil;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;

public class PrePayActivity extends BaseActivity {
    private static final String TAG = PrePayActivity.class.getSimpleName();
    TextView txtLoading_progress;
    SharedManager shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shared = new SharedManager(PrePayActivity.this);

        // Applied before super.onCreate, with no check for an empty language value.
        LanguageUtil.changeLanguage(PrePayActivity.this, shared.getLanguage());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pay);
        txtLoading_progress = findViewById(R.id.txtLoading_progress_dlg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccessfulPayment() {
        super.onSuccessfulPayment();
        txtLoading_progress.setText(getString(R.string.payment_success));
        isSuccessfulPay = true;
        shared.setPaymentObj(null);

        new Handler().postDelayed(this::finish, 2000);
    }

    @Override
    public void onFailedPayment(String msg) {
        super.onFailedPayment(msg);
        txtLoading_progress.setText(msg);
        new Handler().postDelayed(this::finish, 2000);
    }

    /**
     * Back presses do nothing, so the screen closes only through the payment callbacks.
     */
    @Override
    public void onBackPressed() {
    }
}
