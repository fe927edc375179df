/*
 * Gson model for one payment record, holding its id, status, description, payment URL and
 * transaction id as plain strings with getters and setters.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import com.google.gson.annotations.SerializedName;

public class Payment {
    /**
     * Each SerializedName key must match the JSON key exactly, capital first letter included;
     * renaming a Java field does not change the JSON mapping.
     */
    @SerializedName("PaymentId")
    private String PaymentId;
    @SerializedName("Status")
    private String Status;
    @SerializedName("PaymentDescription")
    private String PaymentDescription;
    @SerializedName("PaymentUrl")
    private String PaymentUrl;
    @SerializedName("TransactionId")
    private String TransactionId;

    public String getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(String paymentId) {
        PaymentId = paymentId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPaymentDescription() {
        return PaymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        PaymentDescription = paymentDescription;
    }

    public String getPaymentUrl() {
        return PaymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        PaymentUrl = paymentUrl;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getTransactionId() {
        return TransactionId;
    }
}
