/*
 * Gson model of the RegisterDevice reply. PaymentManager.registerDevice reads only Username and
 * Token from it and passes them to its listener; Status, ErrorText and UserId are mapped but not
 * read there.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment;

import com.google.gson.annotations.SerializedName;

public class Register {
        /**
         * A boxed Integer, so it stays null when the reply has no Status field, and unboxing it
         * would then throw.
         */
        @SerializedName("Status")
        private Integer Status;
        @SerializedName("ErrorText")
        private String ErrorText;
        @SerializedName("UserId")
        private String UserId;
        @SerializedName("Token")
        private String Token;
        @SerializedName("Username")
        private String Username;

        public Integer getStatus() {
            return Status;
        }

        public void setStatus(Integer value) {
            this.Status = value;
        }

        public String getErrorText() {
            return ErrorText;
        }

        public void setErrorText(String value) {
            this.ErrorText = value;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String value) {
            this.UserId = value;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String value) {
            this.Token = value;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String value) {
            this.Username = value;
        }
}
