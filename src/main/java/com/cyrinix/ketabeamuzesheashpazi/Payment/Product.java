/*
 * Gson model of a product, with an id, En and Fa variants of its name, unit, category and icon,
 * and a price and discount kept as strings. Products order by their numeric price, and
 * PaymentDialog reads the price and discount from a stored copy to show the offer.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import com.google.gson.annotations.SerializedName;

public class Product implements Comparable<Product> {

    @SerializedName("ProductId")
    private String ProductId;
    @SerializedName("ProductEnUnit")
    private String ProductEnUnit;
    @SerializedName("ProductFaUnit")
    private String ProductFaUnit;
    @SerializedName("ProductFaName")
    private String ProductFaName;
    @SerializedName("ProductEnName")
    private String ProductEnName;
    @SerializedName("ProductCategoryEn")
    private String ProductCategoryEn;
    @SerializedName("ProductCategoryFa")
    private String ProductCategoryFa;
    @SerializedName("ProductIconFa")
    private String ProductIconFa;
    @SerializedName("ProductIconEn")
    private String ProductIconEn;
    /**
     * Kept as a string; compareTo() parses it as a base-10 int, and PaymentDialog passes it to
     * Utils.formatPrice.
     */
    @SerializedName("ProductPrice")
    private String ProductPrice;
    /**
     * PaymentDialog.setPrice() treats a discount of "0" as none and keeps its default old price.
     */
    @SerializedName("ProductDiscount")
    private String ProductDiscount;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductEnUnit() {
        return ProductEnUnit;
    }

    public void setProductEnUnit(String productEnUnit) {
        ProductEnUnit = productEnUnit;
    }

    public String getProductFaUnit() {
        return ProductFaUnit;
    }

    public void setProductFaUnit(String productFaUnit) {
        ProductFaUnit = productFaUnit;
    }

    public String getProductFaName() {
        return ProductFaName;
    }

    public void setProductFaName(String productFaName) {
        ProductFaName = productFaName;
    }

    public String getProductEnName() {
        return ProductEnName;
    }

    public void setProductEnName(String productEnName) {
        ProductEnName = productEnName;
    }

    public String getProductCategoryEn() {
        return ProductCategoryEn;
    }

    public void setProductCategoryEn(String productCategoryEn) {
        ProductCategoryEn = productCategoryEn;
    }

    public String getProductCategoryFa() {
        return ProductCategoryFa;
    }

    public void setProductCategoryFa(String productCategoryFa) {
        ProductCategoryFa = productCategoryFa;
    }

    public String getProductIconFa() {
        return ProductIconFa;
    }

    public void setProductIconFa(String productIconFa) {
        ProductIconFa = productIconFa;
    }

    public String getProductIconEn() {
        return ProductIconEn;
    }

    public void setProductIconEn(String productIconEn) {
        ProductIconEn = productIconEn;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String productPrice) {
        ProductPrice = productPrice;
    }

    public String getProductDiscount() {
        return ProductDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        ProductDiscount = productDiscount;
    }

    /**
     * Orders products by ascending price: "1200" against "900" gives 1200 - 900 = 300, so the
     * first sorts after the second. Both prices must be decimal integer strings; a null or
     * non-numeric price makes Integer.parseInt throw NumberFormatException, which fails any sort
     * over a list containing it.
     */
    @Override
    public int compareTo(Product o) {
        int num2 = Integer.parseInt(o.getProductPrice());
        int num1 = Integer.parseInt(getProductPrice());
        return num1 - num2;
    }
}
