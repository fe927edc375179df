// Stand-in for the AppBrain SDK (not the real one): a banner view that shows a solid grey box
// (50 dp high) with the word "Ad". It contacts no network: the request it starts when made reports
// onAdRequestDone(true) on the main looper, to the listener set by then.
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AppBrainBanner extends FrameLayout {

    private BannerListener bannerListener;

    public AppBrainBanner(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(50 * getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) {
                bannerListener.onAdRequestDone(true);
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
