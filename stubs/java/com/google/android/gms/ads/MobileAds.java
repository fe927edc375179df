// Stand-in for the Google Mobile Ads SDK (not the real one): MobileAds.initialize does nothing,
// because no ad network is contacted here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: the stand-in ads never use the network.
    }
}
