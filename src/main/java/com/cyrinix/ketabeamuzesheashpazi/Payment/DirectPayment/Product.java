/*
 * Gson model of one product in the payment server's GetProducts reply. It holds Persian and
 * English names, categories, icons and units, with price and discount kept as strings. compareTo
 * parses both prices as integers, so sorting a list of products puts the cheaper ones first.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment;

import com.google.gson.annotations.SerializedName;

public class Product implements Comparable<Product> {
        /**
         * Each SerializedName key must match the server's JSON field exactly; a mismatched key
         * leaves that field null after parsing rather than failing.
         */
        @SerializedName("ProductCategoryFa")
        private String ProductCategoryFa;
        @SerializedName("ProductCategoryEn")
        private String ProductCategoryEn;
        @SerializedName("ProductEnName")
        private String ProductEnName;
        @SerializedName("ProductFaName")
        private String ProductFaName;
        /**
         * Kept as text as received; only compareTo reads it as a number, so it must be a plain
         * decimal integer for sorting to work.
         */
        @SerializedName("ProductPrice")
        private String ProductPrice;
        @SerializedName("ProductDiscount")
        private String ProductDiscount;
        @SerializedName("ProductIconEn")
        private String ProductIconEn;
        @SerializedName("ProductIconFa")
        private String ProductIconFa;
        @SerializedName("ProductFaUnit")
        private String ProductFaUnit;
        @SerializedName("ProductEnUnit")
        private String ProductEnUnit;
        /**
         * Sent back to the server by other code only as returned here; this class does not check
         * or format it.
         */
        @SerializedName("ProductId")
        private String ProductId;


        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String value) {
            this.ProductId = value;
        }

        public String getProductEnUnit() {
            return ProductEnUnit;
        }

        public void setProductEnUnit(String value) {
            this.ProductEnUnit = value;
        }

        public String getProductFaUnit() {
            return ProductFaUnit;
        }

        public void setProductFaUnit(String value) {
            this.ProductFaUnit = value;
        }

        public String getProductFaName() {
            return ProductFaName;
        }

        public void setProductFaName(String value) {
            this.ProductFaName = value;
        }

        public String getProductEnName() {
            return ProductEnName;
        }

        public void setProductEnName(String value) {
            this.ProductEnName = value;
        }

        public String getProductCategoryEn() {
            return ProductCategoryEn;
        }

        public void setProductCategoryEn(String value) {
            this.ProductCategoryEn = value;
        }

        public String getProductCategoryFa() {
            return ProductCategoryFa;
        }

        public void setProductCategoryFa(String value) {
            this.ProductCategoryFa = value;
        }

        public String getProductIconFa() {
            return ProductIconFa;
        }

        public void setProductIconFa(String value) {
            this.ProductIconFa = value;
        }

        public String getProductIconEn() {
            return ProductIconEn;
        }

        public void setProductIconEn(String value) {
            this.ProductIconEn = value;
        }

        public String getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(String value) {
            this.ProductPrice = value;
        }

        public String getProductDiscount() {
            return ProductDiscount;
        }

        public void setProductDiscount(String value) {
            this.ProductDiscount = value;
        }

        /**
         * Returns this price minus the other, so prices 1000 and 2500 give -1500 and the 1000
         * product sorts first. Both prices must be non-null decimal integer strings, or
         * Integer.parseInt throws NumberFormatException.
         */
        @Override
        public int compareTo(Product o) {
            int price = Integer.parseInt(o.getProductPrice());
            return Integer.parseInt(this.getProductPrice()) - price;
        }

}
