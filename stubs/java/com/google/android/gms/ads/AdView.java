// Stand-in for the Google Mobile Ads SDK (not the real one): a banner view that shows a solid grey
// box with the word "Ad" at its ad size. loadAd contacts no network: it reports onAdLoaded on the
// main looper (to the listener set at that time), unless the view was destroyed before.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.widthDp() * density));
        setMinimumHeight(Math.round(adSize.heightDp() * density));
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing checks that the ad size and ad unit id were set, unlike the SDK, which throws when
     * either is missing.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        // No refresh runs in the stand-in, so there is nothing to pause.
    }

    public void resume() {
        // No refresh runs in the stand-in, so there is nothing to resume.
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
