/*
 * Wraps a single private SharedPreferences file with typed getters and setters for font settings,
 * the database and app version, the session count, device registration, payment data and the
 * stored ad. Ad and Payment objects are saved as Gson JSON strings and parsed again on every read,
 * so each read returns a new object. All writes go through one Editor created in the constructor.
 * Most of them apply asynchronously; setBooleanValue commits synchronously instead. The
 * interstitial index accessors clamp against the current ad list, so their results depend on what
 * set_ad_object last stored.
 */
package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;
import com.cyrinix.ketabeamuzesheashpazi.Payment.Payment;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class SharedManager {

    // Shared Preferences file name
    private static final String PREF_NAME = "AshpaziShared";
    private final SharedPreferences pref;
    /**
     * One editor is reused for every write. Each setter stages its keys and then applies, so a
     * setter's values become visible together.
     */
    private final SharedPreferences.Editor editor;// Editor for Shared preferences
    private static final String key_state_click_ratingBar = "StatClickRatingBar";
    private static final String key_version_code = "versionCode"; // Variable to store version code in shared
    private static final String KEY_FONT_SIZE = "fontSize";
    private static final String KEY_FONT_NAME = "fontName";
    private static final String KEY_FONT_EN_NAME = "enFontName";
    private static final String KEY_REGULAR_SIZE1 = "regularSize1";
    private static final String KEY_REGULAR_SIZE2 = "regularSize2";
    private static final String KEY_REGULAR_SIZE3 = "regularSize3";
    private static final String KEY_REGULAR_SIZE4 = "regularSize4";
    private static final String KEY_BOLD_SIZE1 = "boldSize1";
    private static final String KEY_BOLD_SIZE2 = "boldSize2";
    private static final String KEY_BOLD_SIZE3 = "boldSize3";
    private static final String KEY_REGULAR_FONT_TYPE = "regularFontType";
    private static final String KEY_BOLD_FONT_TYPE = "boldFontType";
    private static final String KEY_DATABASE_VERSION = "dataBaseVersion";
    private static final String KEY_UPDATE_FAVE = "updateFave";
    private final Context mContext;

    //----------------------------------------------------------- Constructor -----------------------------------------------------------//

    public SharedManager(Context context) {
        this.mContext = context;
        pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    //----------------------------------------------------------- Database Version Operation -----------------------------------------------------------//

    public void setDataBaseVersion(int version) {
        editor.putInt(KEY_DATABASE_VERSION, version);
        editor.apply();
    }

    public int getDataBaseVersion() {
        return pref.getInt(KEY_DATABASE_VERSION, 0);
    }

    //----------------------------------------------------------- Font Operation -----------------------------------------------------------//

    public void setFontSize(String fontSize) {
        editor.putString(KEY_FONT_SIZE, fontSize);
        // The match against the localized small, medium and large strings ignores case. Any other
        // text stores only the size name and leaves the numeric sizes as they were. For example,
        // medium stores regular sizes 10, 12, 14 and 16 and bold sizes 12, 16 and 20.
        if (fontSize.equalsIgnoreCase(mContext.getResources().getString(R.string.small))) {
            editor.putInt(KEY_REGULAR_SIZE1, 8);
            editor.putInt(KEY_REGULAR_SIZE2, 10);
            editor.putInt(KEY_REGULAR_SIZE3, 12);
            editor.putInt(KEY_REGULAR_SIZE4, 14);
            editor.putInt(KEY_BOLD_SIZE1, 10);
            editor.putInt(KEY_BOLD_SIZE2, 14);
            editor.putInt(KEY_BOLD_SIZE3, 18);
        } else if (fontSize.equalsIgnoreCase(mContext.getResources().getString(R.string.medium))) {
            editor.putInt(KEY_REGULAR_SIZE1, 10);
            editor.putInt(KEY_REGULAR_SIZE2, 12);
            editor.putInt(KEY_REGULAR_SIZE3, 14);
            editor.putInt(KEY_REGULAR_SIZE4, 16);
            editor.putInt(KEY_BOLD_SIZE1, 12);
            editor.putInt(KEY_BOLD_SIZE2, 16);
            editor.putInt(KEY_BOLD_SIZE3, 20);
        } else if (fontSize.equalsIgnoreCase(mContext.getResources().getString(R.string.large))) {
            editor.putInt(KEY_REGULAR_SIZE1, 12);
            editor.putInt(KEY_REGULAR_SIZE2, 14);
            editor.putInt(KEY_REGULAR_SIZE3, 16);
            editor.putInt(KEY_REGULAR_SIZE4, 18);
            editor.putInt(KEY_BOLD_SIZE1, 14);
            editor.putInt(KEY_BOLD_SIZE2, 18);
            editor.putInt(KEY_BOLD_SIZE3, 22);
        }
        editor.apply();
    }

    public String getFontSize() {
        // With no stored choice this reports medium, which agrees with the defaults of 12 and 14
        // in getRegularSize2 and getRegularSize3.
        return pref.getString(KEY_FONT_SIZE, mContext.getResources().getString(R.string.medium));
    }

    public int getRegularSize2() {
        return pref.getInt(KEY_REGULAR_SIZE2, 12);
    }

    public int getRegularSize3() {
        return pref.getInt(KEY_REGULAR_SIZE3, 14);
    }

    public void setFontType(Font font) {
        // The display name, English name and both font file names are written in one batch, so
        // they always change together.
        editor.putString(KEY_FONT_NAME, font.getName());
        editor.putString(KEY_FONT_EN_NAME,font.getEn_name());
        editor.putString(KEY_REGULAR_FONT_TYPE, font.getRegularName());
        editor.putString(KEY_BOLD_FONT_TYPE, font.getBoldName());
        editor.apply();
    }

    public String getFontName() {
        // Each font getter falls back to the IranSans family when no font has been chosen. The
        // regular and bold file defaults are two different .ttf files.
        return pref.getString(KEY_FONT_NAME, "ایران سنس");
    }

    public String getEnFontName() {
        return pref.getString(KEY_FONT_EN_NAME, "IranSans");
    }

    public String getRegularFontType() {
        return pref.getString(KEY_REGULAR_FONT_TYPE, "iran_sans_regular.ttf");
    }

    public String getBoldFontType() {
        return pref.getString(KEY_BOLD_FONT_TYPE, "iran_sans_medium.ttf");
    }

    public void setUpdateFave(boolean value) {
        editor.putBoolean(KEY_UPDATE_FAVE, value);
        editor.apply();
    }

    public boolean getUpdateFave() {
        return pref.getBoolean(KEY_UPDATE_FAVE, false);
    }

    //----------------------------------------------------------- Setter and Getter -----------------------------------------------------------//

    public void set_string_value(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String get_string_value(String key) {
        // A missing key returns an empty string, not null.
        return pref.getString(key, "");
    }

    public void setStatClickRatingBar(boolean value) {
        editor.putBoolean(key_state_click_ratingBar, value);
        editor.apply();
    }

    public boolean isRatingBarClick() {
        return pref.getBoolean(key_state_click_ratingBar, false);
    }

    public void setVersionCode(int version) {
        editor.putInt(key_version_code, version);
        editor.apply();
    }

    public int getVersionCode() {
        return pref.getInt(key_version_code, 0);
    }

    public void setSessionNumber(int value) {
        editor.putInt("session_count", value);
        editor.apply();
    }

    public int getSessionNumber() {
        return pref.getInt("session_count", 0);
    }

    public void set_int_value(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int get_int_value(String key) {
        // A missing key returns 0, the same as a stored 0.
        return pref.getInt(key, 0);
    }

    //---------------------------------------------------- Ad Operations -----------------------------------------------------------//

    public void set_ad_object(Ad ad) {
        editor.putString("adObject", new Gson().toJson(ad));
        editor.apply();
    }

    public Ad get_ad_object() {
        Gson gson = new Gson();
        // With no stored ad, Gson parses the empty default to null. That is why callers check the
        // result before using it.
        String json = pref.getString("adObject", "");
        return gson.fromJson(json, Ad.class);
    }

    public String getLanguage() {
        return pref.getString("language", "fa");
    }

    public void setLanguage(String language) {
        editor.putString("language", language).apply();
    }

    public void setStateShowInterAdMob(boolean state) {
        editor.putBoolean("stateShowInterAdMob", state).apply();
    }

    public boolean isShowInterAdMob() {
        return pref.getBoolean("stateShowInterAdMob", false);
    }

    public String getToken() {
        // A missing token and user id come back as the literal text "null", not a Java null.
        return pref.getString("token", "null");
    }

    public void setToken(String token) {
        editor.putString("token", token).apply();
    }

    public String getUserId() {
        return pref.getString("user_id", "null");
    }

    public void setUserId(String userId) {
        editor.putString("user_id", userId).apply();
    }

    public boolean isRegisterDevice(){
        // The device counts as registered only when both the user id and the token hold something
        // other than the text "null".
        return !getUserId().equals("null") && !getToken().equals("null");
    }

    public String getPaymentEncryptKey() {
        return pref.getString("encrypt_key", "YOUR_ENCRYPT_KEY");
    }

    public void setPaymentObj(Payment payment) {
        editor.putString("payment", new Gson().toJson(payment));
        editor.apply();
    }

    public Payment getPaymentObj() {
        // With nothing stored, the default is null and Gson returns null instead of a Payment.
        return new Gson().fromJson(pref.getString("payment", null), Payment.class);
    }

    public void setBooleanValue(String Key, boolean Value) {
        // commit writes synchronously, so the value is on disk before this returns, unlike the
        // apply-based setters.
        editor.putBoolean(Key, Value).commit();
    }

    public boolean getBooleanValue(String Key) {
        return pref.getBoolean(Key, false);
    }

    public void setInterIndex(int index) {
        // The list size comes from the stored ad, which is parsed again for each check, and is 0
        // when there is no ad or it has no items. An index at or past that size is saved as 0. For
        // example, 3 with three items stores 0, and with no ad every index stores 0.
        int size = get_ad_object() != null ? (!get_ad_object().getItems().isEmpty() ? get_ad_object().getItems().size() : 0) : 0;
        if (index >= size)
            index = 0;
        editor.putInt("index_for_display_inter", index).apply();
    }

    public int getInterIndex() {
        int size = get_ad_object() != null ? (!get_ad_object().getItems().isEmpty() ? get_ad_object().getItems().size() : 0) : 0;
        // The same clamp is applied on read, because the ad list may have shrunk after the index
        // was saved. For example, a stored 4 with a two-item list returns 0.
        int intDefault = pref.getInt("index_for_display_inter", 0);
        if (intDefault >= size) {
            return 0;
        } else {
            return intDefault;
        }
    }

    public String getAndroidId() {
        return pref.getString(Constants.key_android_id, "null");
    }

    public void setAndroidId(String androidId) {
        editor.putString(Constants.key_android_id, androidId).apply();
    }

    public boolean getReportPaymentFlag() {
        // Defaults to false until setReportPaymentFlag stores a value.
        return pref.getBoolean(Constants.REPORT_FLAG, false);
    }

    public void setReportPaymentFlag(boolean flag) {
        editor.putBoolean(Constants.REPORT_FLAG, flag).apply();
    }

}
