// Stand-in for the Google Mobile Ads SDK (not the real one): an empty ad request built by
// AdRequest.Builder; it carries nothing because no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
