package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

/**
 * Reports from ImageAdsManager: onShowAd once the image ad is on screen, onCloseAd when it is
 * gone (true after a close or a click, false when the image could not be loaded).
 */
public interface ImageAdListener {
    void onShowAd(boolean is_listener);

    /**
     * After a false call no overlay is left on screen and ImageAdsManager.AD_STATE is false.
     */
    void onCloseAd(boolean show_inter_if_not_clicked);
}
