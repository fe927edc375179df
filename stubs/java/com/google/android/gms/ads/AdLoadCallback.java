// Stand-in for the Google Mobile Ads SDK (not the real one): the load result of a full-screen ad
// (interstitial, app-open).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
