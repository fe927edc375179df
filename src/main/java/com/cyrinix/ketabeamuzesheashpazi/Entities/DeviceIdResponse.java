/*
 * Gson maps a JSON object onto these public fields. Each @SerializedName gives the exact
 * capitalized JSON key, so a key spelled any other way leaves its field at the default of 0 or
 * null.
 */
package com.cyrinix.ketabeamuzesheashpazi.Entities;

import com.google.gson.annotations.SerializedName;

public class DeviceIdResponse {

    @SerializedName("Status")
    public int status;
    @SerializedName("PaymentAvalbleMethod")
    public String paymentAvalbleMethod;
    @SerializedName("PaymentId")
    public String paymentId;
    @SerializedName("TransactionId")
    public String transactionId;
    @SerializedName("PaymentUrl")
    public String paymentUrl;
    @SerializedName("PaymentDescription")
    public String paymentDescription;

}
