// Stand-in for the AppBrain SDK (not the real one): events of an AppBrain banner.
package com.appbrain;

public interface BannerListener {

    void onAdRequestDone(boolean gotAd);

    void onClick();
}
