// Stand-in for the Google Mobile Ads SDK (not the real one): events of a full-screen ad being
// shown, dismissed or failing to show; all empty by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
