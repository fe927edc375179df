/*
 * Gson model of a plain server reply with only a numeric Status and an error text; Status is a
 * boxed Integer, so it stays null when the JSON leaves it out.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import com.google.gson.annotations.SerializedName;

public class Result {
    @SerializedName("Status")
    private Integer Status;
    @SerializedName("ErrorText")
    private String ErrorText;

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public String getErrorText() {
        return ErrorText;
    }

    public void setErrorText(String ErrorText) {
        this.ErrorText = ErrorText;
    }
}
