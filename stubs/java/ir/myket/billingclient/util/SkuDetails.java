// Stand-in for the Myket billing client (not the real one): the store details of one product (sku)
// with its display price. Plain fields, so Gson can store it. The stand-in never makes one by
// itself: only a test's own code does, and records it with IabHelper.recordSkuDetailsForTest.
package ir.myket.billingclient.util;

public class SkuDetails {

    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
