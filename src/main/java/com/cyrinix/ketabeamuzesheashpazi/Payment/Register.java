/*
 * Gson model of a device-registration reply holding a numeric Status, an error text, a user id and
 * a token.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import com.google.gson.annotations.SerializedName;

public class Register {
    /**
     * Status is a boxed Integer, so it is null rather than 0 when the JSON omits it.
     */
    @SerializedName("Status")
    private Integer Status;
    @SerializedName("ErrorText")
    private String ErrorText;
    @SerializedName("UserId")
    private String UserId;
    @SerializedName("Token")
    private String Token;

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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
