package com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the payments request: the device's payments under "Transactions". The list starts
 * empty, so a reply without that key reads as no payments.
 */
public class TransactionsResponse {
        @SerializedName("Transactions")
        private List<Transaction> Transactions = new ArrayList<>();

        /**
         * This returns the list itself, not a copy, so a caller that changes it changes this
         * response.
         */
        public List<Transaction> getList() {
            return Transactions;
        }
}
