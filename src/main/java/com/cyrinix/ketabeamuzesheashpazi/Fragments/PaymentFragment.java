/*
 * Shows a premium purchase screen over the current content. It swallows touches meant for views
 * beneath it, fills in a struck-through old price and a current price, and offers purchase and
 * close buttons. The price is taken from PrefManager's stored SKU details first, then from a
 * stored Google product, and otherwise from a string resource. The old price uses a stored Google
 * discount when one is present and not "0", and a resource otherwise. Purchase needs a network
 * connection; it calls PaymentDialog.doPurchase with the listener given to the constructor and
 * then pops this fragment. The close button appears after 2 s and only works once a further 4 s
 * countdown reveals the close icon.
 */
package com.cyrinix.ketabeamuzesheashpazi.Fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrinix.ketabeamuzesheashpazi.Connections.NetworkUtil;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.PurchaseCallBack;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.PaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.MyketPaymentManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PaymentDialog;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PrefManager;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class PaymentFragment extends Fragment {
    MyketPaymentManager paymentInstance;
    /**
     * directPayment and shared are static, so each use of the two-argument constructor replaces
     * them for every instance.
     */
    static PaymentManager directPayment;
    static SharedManager shared;


    PurchaseCallBack listener;
    Activity activity;

    public PaymentFragment(Activity activity, PurchaseCallBack listener) {
        this.activity = activity;
        this.listener = listener;
        paymentInstance = MyketPaymentManager.getInstance();
        directPayment = new PaymentManager(activity);
        shared = new SharedManager(activity);

    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment. It leaves
     * activity and listener null, so a purchase started afterwards passes a null listener.
     */
    public PaymentFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_fragment, container, false);
        rootView.setOnTouchListener((v, event) -> {
            // Return true to prevent touch events from propagating to views below
            return true;
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startTimer(view);
        TextView mNewPrice = view.findViewById(R.id.new_price);
        TextView mOldPrice = view.findViewById(R.id.old_price);
        String defaultPrice = requireActivity().getString(R.string.price_premium);
        String defaultDiscount = requireActivity().getString(R.string.discount_premium);
        PrefManager prefManager = new PrefManager(getContext());
        // Both values start as resource defaults and change only when a stored value is found
        // below.
        String price = defaultPrice;
        String discount = defaultDiscount;

        // Check if skuDetailsObj is available
        if (prefManager.getSkuDetailObj() != null &&
                prefManager.getSkuDetailObj().getPrice() != null) {
            price = prefManager.getSkuDetailObj().getPrice();
            Log.e("TAG", "setPrice: from cafe");

        } else if (prefManager.getGoogleProductObj() != null &&
                prefManager.getGoogleProductObj().getProductPrice() != null) {
            // Check if googleProductObj is available, use it as a fallback
            price = prefManager.getGoogleProductObj().getProductPrice();
            Log.e("TAG", "setPrice: from google");

        } else {
            // Fallback to default if neither is available
            Log.e("TAG", "setPrice: default");

        }

        // Format and set the old price
        if (prefManager.getGoogleProductObj() != null &&
                prefManager.getGoogleProductObj().getProductDiscount() != null &&
                !prefManager.getGoogleProductObj().getProductDiscount().equals("0")) {
            // A discount of "0" counts as no discount and keeps the resource default.
            discount = prefManager.getGoogleProductObj().getProductDiscount();
        }
        // Both prices go through Utils.formatPrice and get the toman suffix. The strike-through
        // flag is OR-ed into the existing paint flags, so any flags already set stay on.
        discount = Utils.formatPrice(discount) + requireActivity().getString(R.string.toman);
        mOldPrice.setText(discount);
        mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Format and set the price
        price = Utils.formatPrice(price) + requireActivity().getString(R.string.toman);
        mNewPrice.setText(price);


        View button = view.findViewById(R.id.btn_purchase);
        button.setOnClickListener(v -> {

            // The purchase is started before this fragment is popped. Without a connection a toast
            // is shown and the screen stays up.
            if (NetworkUtil.getInstance(getContext()).haveNetworkConnection()) {
                PaymentDialog.doPurchase(requireActivity(), listener, false);
                getParentFragmentManager().popBackStack();
            } else
                Toast.makeText(getContext(), getContext().getString(R.string.error_check_connection), Toast.LENGTH_SHORT).show();

        });

        View close = view.findViewById(R.id.btn_close);
        close.setOnClickListener(v -> {
            // The button can be tapped as soon as it is visible, but it pops the fragment only
            // after the countdown has shown the close icon.
            if (view.findViewById(R.id.ico_close).getVisibility() == View.VISIBLE)
                getParentFragmentManager().popBackStack();
        });


    }

    public interface PaymentDialogListener {
        void onClickPayment();
    }


    /**
     * Timeline: both close views start hidden. After 2000 ms the button appears, and a 4000 ms
     * countdown ticking each 1000 ms counts down in the text. When it reaches 0, the count text is
     * hidden and the icon shown, about 6 s after the view was created.
     */
    private void startTimer(View view) {
        TextView mCountText = view.findViewById(R.id.txt_count);
        ImageView mCloseIco = view.findViewById(R.id.ico_close);

        mCloseIco.setVisibility(View.GONE);
        view.findViewById(R.id.btn_close).setVisibility(View.GONE);

        // new Handler() binds to the calling thread's looper. Because this runs from
        // onViewCreated, that is the main thread, so both the delayed task and the timer callbacks
        // can update views.
        new Handler().postDelayed(() -> {
            view.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            int timeInMilliSeconds = 4000;


            new CountDownTimer(timeInMilliSeconds, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Integer division; for example, 3999 ms left shows 3. A final tick below
                    // 1000 ms, or the finish, gives 0, which reveals the close icon.
                    int count = (int) millisUntilFinished / 1000;

                    if (count != 0) {
                        mCountText.setText(String.valueOf(count));
                    } else {
                        mCountText.setVisibility(View.GONE);
                        mCloseIco.setVisibility(View.VISIBLE);
                    }
                }

                public void onFinish() {
                    // Calling onTick(0) here makes sure the close icon appears even if the last
                    // regular tick stopped at a nonzero count.
                    onTick(0);
                }
            }.start();

        }, 2000);
    }


}
