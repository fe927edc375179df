/*
 * Reads and writes payment and device values kept in the private SharedPreferences file
 * "LoseWeight", storing objects as Gson JSON strings and plain values as strings. Each setter
 * writes through apply(), which saves in the background. The string getters return the four-letter
 * text "null", not a null reference, when a key is unset.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;

import ir.myket.billingclient.util.Purchase;
import ir.myket.billingclient.util.SkuDetails;

public class PrefManager {
    private SharedPreferences pref;
    private android.content.SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; one editor is created here and reused by every setter.
        pref = context.getSharedPreferences("LoseWeight", 0);
        editor = pref.edit();
    }

    public void setProductObj(Product productObj) {
        editor.putString("product", new Gson().toJson(productObj));
        editor.apply();
    }

    public Product getProductObj() {
        // Returns null when nothing is stored, because Gson maps a null JSON string to null.
        return new Gson().fromJson(pref.getString("product", null), Product.class);
    }

    public String getDeviceId() {
        return pref.getString("device_id", "null");
    }

    public void setDeviceId(String deviceId) {
        editor.putString("device_id", deviceId).apply();
    }

    public void setSkuDetailObj(SkuDetails skuDetailObj) {
        editor.putString("payment", new Gson().toJson(skuDetailObj));
        editor.apply();
    }


    public SkuDetails getSkuDetailObj() {
        return new Gson().fromJson(pref.getString("payment", null), SkuDetails.class);
    }

    public void setPurchaseObj(Purchase getProductObj) {
        editor.putString("purchase", new Gson().toJson(getProductObj));
        editor.apply();
    }

    /**
     * Written from the DirectPayment Product but read back by getGoogleProductObj() as this
     * package's Product, so only JSON keys matching its SerializedName fields come back.
     */
    public void setGoogleProductObj(com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Product getServerProductObj) {
        editor.putString("server_product", new Gson().toJson(getServerProductObj));
        editor.apply();
    }

    public Product getGoogleProductObj() {
        return new Gson().fromJson(pref.getString("server_product", null), Product.class);
    }

    public String getPaymentEncryptKey()
    {
        return pref.getString("encrypt_key", "YOUR_16_CHAR_KEY");
    }

    public String getToken()
    {
        return pref.getString("token", "null");
    }

    public void setToken(String userId)
    {
        editor.putString("token", userId).apply();
    }

    public String getUserId()
    {
        return pref.getString("user_id", "null");
    }

    public void setUserId(String userId)
    {
        editor.putString("user_id", userId).apply();
    }

    public String getAndroidId()
    {
        return pref.getString(Constants.key_android_id, "null");
    }

    public void setAndroidId(String userId)
    {
        editor.putString(Constants.key_android_id, userId).apply();
    }
}
