package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

/**
 * Result of a purchase started from PaymentDialog or PaymentFragment.
 */
public interface PurchaseCallBack {
    /**
     * A purchase that did not complete reads false, whatever the reason.
     */
    void onPurchase(boolean isPurchased);
}
