// Stand-in for the Myket billing client (not the real one): a purchase of one product (sku). Plain
// fields, so Gson can store it. The stand-in never makes one by itself: only a test's own code
// does, and records it with IabHelper.recordPurchaseForTest.
package ir.myket.billingclient.util;

public class Purchase {

    private final String sku;
    private final String orderId;
    private final String token;

    public Purchase(String sku, String orderId, String token) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }
}
