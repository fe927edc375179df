/*
 * Asks the user for a star rating and may show an AdMob banner under it. Once the rating is above
 * zero the submit button becomes active. Pressing it records the click, closes the dialog, and
 * sends ratings of 3.5 or more to Utils.openAppRating and lower ones to the RatingApp listener.
 * The banner appears only when Constants enables AdMob and "isPaid" is false. It reuses an AdView
 * from the caller or builds and loads a new one.
 */
package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.RatingApp;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class RatingDialog extends Dialog {

    private static final String TAG = "RatingDialog";
    private final RatingApp listener;
    Context ctx;
    CardView btnSubmit;
    private RatingBar ratingBar;
    private RelativeLayout adContainer;
    private ProgressBar exitDialogBannerProgress;
    private SharedManager shared;
    private Ad ad;
    /**
     * May come from the caller already loaded; when it is null, setAdMobRate builds its own.
     */
    AdView mAdView;


    public RatingDialog(@NonNull Context context, RatingApp _listener, AdView adView) {
        super(context);
        listener = _listener;
        mAdView = adView;
        ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rating_dialog);

        initialViews();

        shared = new SharedManager(getContext());
        ad = shared.get_ad_object();

        if (Constants.isShowAdMob && !shared.getBooleanValue("isPaid")) setupBannerAd();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0) {
                    btnSubmit.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
                    // Each rating change installs a new click handler that captures that rating: 4
                    // stars goes to Utils.openAppRating, 3 stars goes to the listener.
                    btnSubmit.setOnClickListener(v -> {
                        new SharedManager(getContext()).setStatClickRatingBar(true);
                        dismiss();
                        if (rating >= 3.5) {
                            Utils.openAppRating(getContext());
                        } else {
                            if (listener != null)
                                listener.OnClickRating();
                        }
                    });
                } else {
                    // Back at zero the button turns grey and its handler does nothing; onCreate
                    // sets no click handler before the first rating change.
                    btnSubmit.setBackgroundColor(ctx.getResources().getColor(R.color.gray));
                    btnSubmit.setOnClickListener(v -> {
                    });
                }
            }
        });
    }

    private void initialViews() {
        ratingBar = findViewById(R.id.ratingbar);
        adContainer = findViewById(R.id.adContainer);
        btnSubmit = findViewById(R.id.btn_submit);
        exitDialogBannerProgress = findViewById(R.id.exitDialogBannerProgress);
    }

    //    #################                Banner Admob Ad                   #####################

    private void setupBannerAd() {
        // The ad unit id saved as "admobRateId" is used when it is not empty; otherwise the id
        // from the arbnt string resource is used.
        String code = !TextUtils.isEmpty(shared.get_string_value("admobRateId")) ? shared.get_string_value("admobRateId") : getContext().getResources().getString(R.string.arbnt);
        setAdMobRate(code);
    }

    private void setAdMobRate(final String adUnit) {
        try {

            // A new AdView gets the medium rectangle size and starts loading; the progress bar
            // stays visible until the load ends.
            if (mAdView == null) {
                mAdView = new AdView(getContext());
                mAdView.setAdUnitId(adUnit);
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setVisibility(View.VISIBLE);
                        exitDialogBannerProgress.setVisibility(View.GONE);
                        Log.e(TAG, "mAdView onAdLoaded");
                    }

                    // On failure the whole ad container is hidden, not just the progress bar, so
                    // the dialog shows no empty ad space.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        adContainer.setVisibility(View.GONE);
                        exitDialogBannerProgress.setVisibility(View.GONE);

                    }
                });

            } else {
                // A passed-in AdView is taken as ready, so the progress bar is hidden at once. It
                // is detached from any old parent first, because a view can have only one parent
                // and addView would throw otherwise.
                exitDialogBannerProgress.setVisibility(View.GONE);
                if (mAdView.getParent() != null)
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }

            // Clearing the container first keeps only one ad view in it.
            adContainer.removeAllViews();
            adContainer.addView(mAdView);

        } catch (Exception e) {
            // Any exception while setting up the ad is only printed, so the dialog still works
            // without a banner.
            e.printStackTrace();
        }
    }
}
