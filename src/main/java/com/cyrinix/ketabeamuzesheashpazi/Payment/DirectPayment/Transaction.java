package com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment;

import com.google.gson.annotations.SerializedName;

/**
 * One payment of this device as the payment server lists it; only the product id is read.
 */
public class Transaction {
        /**
         * The JSON key has a capital P. The annotation keeps parsing intact if the field is
         * renamed.
         */
        @SerializedName("ProductId")
        private String ProductId;

        public String getProductId() {
            return ProductId;
        }
}
