// Stand-in for the Google Mobile Ads SDK (not the real one): banner sizes in dp, the two fixed
// sizes the app uses and the anchored adaptive size (the given width, a height of 15% of it kept
// between 50 and 90 dp).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }

    int widthDp() {
        return width;
    }

    int heightDp() {
        return height;
    }
}
