// Stand-in for the Google Mobile Ads SDK (not the real one): the error given when an ad fails to
// load. The stand-in loads never fail, so only a test's own code makes one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
