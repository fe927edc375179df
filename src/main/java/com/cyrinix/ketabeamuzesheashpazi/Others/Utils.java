/*
 * Static helpers shared across the app. They cover store and privacy-policy links, connectivity
 * and SIM/country checks, JSON parsing of an asset font list and of a server configuration into an
 * Ad, price text formatting, and AES-CBC encryption and decryption of request and payment strings
 * with keys read from SharedManager. They also cover signing-certificate digests and UI helpers
 * for banners, snackbars and a progress dialog. The only state the methods share is the static
 * progressDialog: showProgressBar fills it and dismissProgress clears it. The crypto helpers take
 * both key and IV from the first 16 characters of a stored string, so that string must hold at
 * least 16 characters or substring throws before any cipher work.
 */
package com.cyrinix.ketabeamuzesheashpazi.Others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.snackbar.Snackbar;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Entities.AdItem;
import com.cyrinix.ketabeamuzesheashpazi.Entities.AutoUpdate;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Dialog_;
import com.cyrinix.ketabeamuzesheashpazi.Entities.Font;
import com.cyrinix.ketabeamuzesheashpazi.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Log tag; in the code shown, only get_sign_App logs with it.
     */
    private static final String TAG = Utils.class.getSimpleName();

    public static void openAppRating(Context context) {
        // The package name is appended directly to the app_link resource, so that resource has to
        // end exactly where an id is expected.
        String appId = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.app_link) + appId));
        // Nothing catches ActivityNotFoundException here, so a device with no handler for the URL
        // makes this call throw to the caller.
        context.startActivity(rateIntent);
    }

    public static boolean isConnection(Context mContext) {
        // A null manager, a null info array or a list with no CONNECTED entry all fall through to
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            //noinspection deprecation
            NetworkInfo[] netInfoArr = connectivityManager.getAllNetworkInfo();
            if (netInfoArr != null) {
                for (NetworkInfo netInfo : netInfoArr) {
                    // Returns on the first network in CONNECTED state; CONNECTED is a link state,
                    // not a check that a server is reachable.
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getStoreVersion(Context context) {
        // Example: versionCode 12 gives "M12"; when the package lookup fails getVersionCode
        // returns 0 and this yields "M0".
        return "M" + getVersionCode(context);
    }

    /**
     * Looks up a drawable by its resource name in this app's package rather than by a compiled id.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, String path) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
        // Resources.NotFoundException, so path must be an existing drawable name without
        // extension.
        int id = resources.getIdentifier(path, "drawable", context.getPackageName());
        return resources.getDrawable(id);
    }

    public static boolean isRegisteredDevice(Context context) {
        SharedManager sharedManager = new SharedManager(context);
        // A token counts as registered only when it is neither the literal text "null" nor empty.
        return !sharedManager.getToken().equals("null") && !sharedManager.getToken().isEmpty();
    }

    public static String loadJSONFromAsset(Context context, String jsonFileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            // The buffer is sized by available() and filled with a single read, so the whole asset
            // is expected to be readable in one call; the bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers get null, not an empty string, when the asset is missing or unreadable.
            return null;
        }
        return json;
    }

    public static ArrayList<Font> getFontsList(String resources) {

        Font font;
        JSONObject jsonObject;
        ArrayList<Font> fontArrayList = new ArrayList<>();
        try {
            // Every element must carry id, name, en_name, regularName and boldName; a missing key
            // or malformed JSON stops the loop and the fonts parsed so far are returned, so the
            // result may be empty but is never null.
            JSONArray m_jArry = new JSONArray(resources);
            for (int i = 0; i < m_jArry.length(); i++) {
                font = new Font();
                jsonObject = m_jArry.getJSONObject(i);
                font.setId(jsonObject.getInt("id"));
                font.setName(jsonObject.getString("name"));
                font.setEn_name(jsonObject.getString("en_name"));
                font.setRegularName(jsonObject.getString("regularName"));
                font.setBoldName(jsonObject.getString("boldName"));
                fontArrayList.add(font);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fontArrayList;
    }


    public static String getPathOfImages(Context context) {
        // The trailing slash lets callers append a bare file name, as getTarget does.
        return context.getFilesDir() + "/";
    }

    public static boolean checkExistFile(String fullPath) {
        File f = new File(fullPath);
        return f.exists();
    }

    //  ______________________________ FORMAT PRICE _____________________________________________________________
    public static String formatPrice(String price) {
        // Null or empty input returns "" instead of "0".
        String formatted = "";
        if (price != null && !price.isEmpty()) {
            // Spaces, Latin and Arabic commas and the تومان word are removed so that only digits,
            // possibly followed by the ریال word, are left.
            String numberStr = price.replace(" ", "")
                    .replace(",", "")
                    .replace("،", "")
                    .replace("تومان", "");
            if (numberStr.contains("ریال")) {
                // Text with the ریال word is divided by 10 with integer division. Example: "12,500
                // ریال" becomes "12500ریال", then 12500 / 10 = 1250. Values above
                // Integer.MAX_VALUE make Integer.valueOf throw NumberFormatException.
                int number = Integer.valueOf(numberStr.replace("ریال", "")) / 10;
                numberStr = String.valueOf(number);
            }

            // getNumber throws a RuntimeException when the text has no leading number, so
            // non-numeric prices propagate out of this method.
            formatted = getNumber(numberStr).toString();
            if (!formatted.equals("0")) {
                // Groups thousands with the default locale's separator. Example: "25000" gives
                // "25,000" in an English locale.
                formatted = new DecimalFormat("#,###").format(Double.valueOf(formatted));
            } else {
                formatted = "0";
            }
        }
        return formatted;
    }

    public static Long getNumber(String s) {
        // NumberFormat.parse reads the longest leading number and ignores the rest, so "12abc"
        // parses to 12; longValue then drops any fractional part.
        NumberFormat format = NumberFormat.getInstance(new Locale("fa"));
        Number number;
        try {
            number = format.parse(s);
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchecked, so callers such as formatPrice
            // fail instead of getting a default value.
            throw new RuntimeException(e);
        }
        return number.longValue();
    }

    //___________________________________________________________________________________________________________
    public static Ad parse_ad_json(String response) {
        // Each optional top-level field is copied only when its key is present and not JSON null,
        // so absent keys leave the Ad's own defaults in place. Any JSONException, such as
        // malformed text or a wrong value type, discards the partial object and returns null.
        Ad ad = new Ad();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("id") && !jsonObject.isNull("id"))
                ad.setId(jsonObject.getString("id"));
            if (jsonObject.has("pn") && !jsonObject.isNull("pn"))
                ad.setPackage_name(jsonObject.getString("pn"));
            if (jsonObject.has("aapt") && !jsonObject.isNull("aapt"))
                ad.setAdmob_app_id(jsonObject.getString("aapt"));
            if (jsonObject.has("abnt") && !jsonObject.isNull("abnt"))
                ad.setAdmob_banner_Id(jsonObject.getString("abnt"));
            if (jsonObject.has("ain") && !jsonObject.isNull("ain"))
                ad.setAdmob_interstitial_Id(jsonObject.getString("ain"));
            if (jsonObject.has("arbnt") && !jsonObject.isNull("arbnt"))
                ad.setAdmob_rate_id(jsonObject.getString("arbnt"));
            if (jsonObject.has("ant") && !jsonObject.isNull("ant"))
                ad.setAdmob_native_id(jsonObject.getString("ant"));
            if (jsonObject.has("art") && !jsonObject.isNull("art"))
                ad.setAdmob_reward_id(jsonObject.getString("art"));
            if (jsonObject.has("aoa") && !jsonObject.isNull("aoa"))
                ad.setAdmob_app_open_id(jsonObject.getString("aoa"));
            if (jsonObject.has("ppm") && !jsonObject.isNull("ppm"))
                ad.setPrivacy_policy_myket(jsonObject.getString("ppm"));
            if (jsonObject.has("gam") && !jsonObject.isNull("gam"))
                ad.setIs_google_admob(jsonObject.getBoolean("gam"));
            if (jsonObject.has("gab") && !jsonObject.isNull("gab"))
                ad.setIs_google_appbrain(jsonObject.getBoolean("gab"));
            if (jsonObject.has("timeout") && !jsonObject.isNull("timeout"))
                ad.setTimeOut(jsonObject.getString("timeout"));
            if (jsonObject.has("cir") && !jsonObject.isNull("cir"))
                ad.setCir(jsonObject.getBoolean("cir"));

            if (jsonObject.has("au") && !jsonObject.isNull("au")) {
                // The nested au object becomes an AutoUpdate and is attached only when present;
                // its keys are optional in the same way.
                JSONObject jsonObject2 = jsonObject.getJSONObject("au");
                AutoUpdate autoUpdate = new AutoUpdate();
                if (jsonObject2.has("tp") && !jsonObject2.isNull("tp"))
                    autoUpdate.setType(jsonObject2.getString("tp"));
                if (jsonObject2.has("lv") && !jsonObject2.isNull("lv"))
                    autoUpdate.setLast_version(jsonObject2.getString("lv"));
                if (jsonObject2.has("dt") && !jsonObject2.isNull("dt"))
                    autoUpdate.setDialog_title(jsonObject2.getString("dt"));
                if (jsonObject2.has("dd") && !jsonObject2.isNull("dd"))
                    autoUpdate.setDialog_description(jsonObject2.getString("dd"));
                if (jsonObject2.has("bo") && !jsonObject2.isNull("bo"))
                    autoUpdate.setBotton_ok(jsonObject2.getString("bo"));
                if (jsonObject2.has("bc") && !jsonObject2.isNull("bc"))
                    autoUpdate.setButton_cancel(jsonObject2.getString("bc"));
                if (jsonObject2.has("auf") && !jsonObject2.isNull("auf"))
                    autoUpdate.setAuto_update_isForce(jsonObject2.getBoolean("auf"));

                ad.setAutoUpdate(autoUpdate);
            }

            if (jsonObject.has("dli") && !jsonObject.isNull("dli")) {
                // The nested dli object becomes a Dialog_; dlsc must be an integer and dlfc and
                // dllast booleans, otherwise the whole parse returns null.
                JSONObject jsonObject2 = jsonObject.getJSONObject("dli");
                Dialog_ dialog = new Dialog_();

                if (jsonObject2.has("dlfc") && !jsonObject2.isNull("dlfc"))
                    dialog.setDialog_isForce(jsonObject2.getBoolean("dlfc"));
                if (jsonObject2.has("dltp") && !jsonObject2.isNull("dltp"))
                    dialog.setType(jsonObject2.getString("dltp"));
                if (jsonObject2.has("dlt") && !jsonObject2.isNull("dlt"))
                    dialog.setDialog_title(jsonObject2.getString("dlt"));
                if (jsonObject2.has("dld") && !jsonObject2.isNull("dld"))
                    dialog.setDialog_description(jsonObject2.getString("dld"));
                if (jsonObject2.has("dliu") && !jsonObject2.isNull("dliu"))
                    dialog.setIntent_url(jsonObject2.getString("dliu"));
                if (jsonObject2.has("dlib") && !jsonObject2.isNull("dlib"))
                    dialog.setBody(jsonObject2.getString("dlib"));
                if (jsonObject2.has("dlbto") && !jsonObject2.isNull("dlbto"))
                    dialog.setDialog_button_ok(jsonObject2.getString("dlbto"));
                if (jsonObject2.has("dlbtc") && !jsonObject2.isNull("dlbtc"))
                    dialog.setDialog_button_cancel(jsonObject2.getString("dlbtc"));
                if (jsonObject2.has("dlsc") && !jsonObject2.isNull("dlsc"))
                    dialog.setDialog_skip_count(jsonObject2.getInt("dlsc"));
                if (jsonObject2.has("dllast") && !jsonObject2.isNull("dllast"))
                    dialog.setDllast(jsonObject2.getBoolean("dllast"));

                ad.setDialog(dialog);
            }

            if (jsonObject.has("ads") && !jsonObject.isNull("ads")) {
                // The ads object has to contain an Items array, and unlike the fields above every
                // item key is required. One item missing a key aborts the entire parse with null.
                JSONObject jObj = jsonObject.getJSONObject("ads");
                JSONArray jsonArray = jObj.getJSONArray("Items");
                List<AdItem> adItems = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdItem adItem = new AdItem();
                    adItem.setId(jsonArray.getJSONObject(i).getString("id"));
                    adItem.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    adItem.setSubtitle(jsonArray.getJSONObject(i).getString("subtitle"));
                    adItem.setPeriod(jsonArray.getJSONObject(i).getInt("period"));
                    adItem.setAction(jsonArray.getJSONObject(i).getString("action"));
                    adItem.setAction_type(jsonArray.getJSONObject(i).getString("action_type"));
                    adItem.setImage(jsonArray.getJSONObject(i).getString("image"));
                    adItem.setView(jsonArray.getJSONObject(i).getString("view"));
                    adItem.setClick(jsonArray.getJSONObject(i).getString("click"));
                    adItem.setPackageNameToExist(jsonArray.getJSONObject(i).getString("package_name_to_exist"));
                    adItems.add(adItem);
                }
                ad.setItems(adItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return ad;
    }

    public static void privacyPolicy(Context activity) {
        try {
            // A stored Ad with a non-empty policy value takes precedence; that value is Base64
            // text and is decoded as UTF-8 into the URL.
            Ad ad = new SharedManager(activity).get_ad_object();
            String ppm;

            if (ad != null && !TextUtils.isEmpty(ad.getPrivacy_policy_myket())) {
                ppm = new String(Base64.decode(ad.getPrivacy_policy_myket(), Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                ppm = activity.getString(R.string.ppm);
            }
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; any failure,
            // including a missing handler or bad Base64, is caught and only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(ppm));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//----------------------------------------------------------------------------------------------------------------------------------

    public static void set_appBrain_banner(Context context, RelativeLayout adContainer) {
        // Clearing first keeps repeated calls from stacking several banners in one container.
        adContainer.removeAllViews();
        AppBrainBanner adView = new AppBrainBanner(context);
        adContainer.addView(adView);
        // Drop the banner container when no ad was delivered
        adView.setBannerListener(new BannerListener() {
            @Override
            public void onAdRequestDone(boolean gotAd) {
                if (!gotAd) {
                    try {
                        // The removal is wrapped so that a container already detached or cleared
                        // does not crash the callback.
                        adContainer.removeAllViews();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    public static AdSize getAdSize(Activity context) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The display metrics give the full window width in pixels.
        display.getMetrics(outMetrics);

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to density-independent units. Example: 1080 px at density 3.0 gives 360,
        // which is what the adaptive banner size expects.
        int adWidth = (int) (adWidthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }


    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns 0 when the own package cannot be found, which getStoreVersion turns into
            // "M0".
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns an empty string on lookup failure rather than null.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

//__________________________________________ ENCRYPT PAYMENT ____________________________________________

    public static String getPaymentEncryptedData(String secretMessage, Context context) {
        // Returns null for the listed checked crypto exceptions; unchecked ones, such as a stored
        // key shorter than 16 characters, still propagate.
        try {
            return encryptPayment(secretMessage, context);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptPayment(String data, Context context) throws NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {

        SharedManager sharedManager = new SharedManager(context);
        String payment_encrypt_key = sharedManager.getPaymentEncryptKey();
        byte[] encodedBytes = null;
        Cipher c = null;
        // PKCS7 padding pads to the next 16-byte block. Example: a 20-byte UTF-8 input gives 32
        // bytes of ciphertext, which become 44 Base64 characters.
        c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        // getBytes uses the platform default charset, so 16 ASCII characters give the 16 bytes
        // AES-128 needs. Multi-byte characters change the length and end in InvalidKeyException or
        // InvalidAlgorithmParameterException.
        byte[] keyBytes = payment_encrypt_key.substring(0, 16).getBytes();

        SecretKeySpec k = new SecretKeySpec(keyBytes, "AES");
        // The IV is built from the same 16 characters as the key, so equal plaintexts under the
        // same stored key always yield equal ciphertexts.
        IvParameterSpec i = new IvParameterSpec(payment_encrypt_key.substring(0, 16).getBytes());

        c.init(Cipher.ENCRYPT_MODE, k, i);
        encodedBytes = c.doFinal(bytes);

        // NO_WRAP keeps the output on one line with no line breaks inserted.
        return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
    }

    public static boolean isFromKnownLocation(Context context) {
        String operator;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = telephonyManager.getNetworkOperator();
            // Requires a non-empty operator string of at least three characters and a ready SIM
            // before comparing.
            if (!TextUtils.isEmpty(operator) && isSimAvailable(context) && operator.length() >= 3) {
                // The first three digits of the network operator string are its mobile country
                // code; only the code "432" gives true.
                operator = operator.substring(0, 3);
                return operator.equals("432");
            }
        } catch (Exception exception) {
            // Any exception, including a null manager or missing permission, falls through to
            // false.
            exception.printStackTrace();
        }
        return false;
    }

    public static boolean isSimAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only SIM_STATE_READY counts; absent, locked or unknown SIM states all give false.
        return simState == TelephonyManager.SIM_STATE_READY;
    }

    public static String getCountryBasedOnSimCardOrNetwork(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telephonyManager.getPhoneType();
            String simCountry = telephonyManager.getSimCountryIso();
            // The SIM country is used first, and only when it is a two-letter code; it is
            // lowercased with Locale.US so the result does not depend on the device locale's
            // casing rules.
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            } else if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
            // Fallback when neither SIM nor network gives a code: a system language of "fa" maps
            // to "ir". Any other language, or any exception, ends in null.
            String locale = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (locale.equalsIgnoreCase("fa")) {
                return "ir";
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isValidNetwork(Context context) {
        String country = getCountryBasedOnSimCardOrNetwork(context);
        // True only when the resolved code is exactly "ir"; a null result gives false.
        return country != null && (country.equals("ir"));
    }


    public static Target getTarget(final String fileName, final Context context, final ImageView view) {
        // Picasso holds a Target only weakly, so the caller must keep a strong reference to the
        // returned object until loading finishes.
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is shown at once, and the disk write happens off the calling thread.
                view.setImageBitmap(bitmap);
                Thread thread = new Thread(() -> {
                    // The file goes into getPathOfImages under fileName; an existing file is
                    // overwritten because FileOutputStream truncates it.
                    File file = new File(getPathOfImages(context) + fileName);
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        file.createNewFile();
                        FileOutputStream ostream = new FileOutputStream(file);
                        // Saved as JPEG at quality 80, so any transparency in the bitmap is not
                        // kept in the file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ostream);
                        ostream.flush();
                        ostream.close();
                    } catch (IOException e) {
                        // Write failures are only logged; the image on screen is not affected.
                        Log.e("IOException", e.getLocalizedMessage());
                    }
                });
                thread.start();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    public static void showSnackBar(Context context, String errorMessage, View rootView) {
        // The snackbar is created with empty text because its content is replaced by a custom
        // layout below.
        Snackbar snack = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snack.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        // INVISIBLE rather than GONE keeps the default text view's space in the layout.
        textView.setVisibility(View.INVISIBLE);
        View snackView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null, false);
        TextView toast_text = snackView.findViewById(R.id.txtCustomToast);

        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        toast_text.setText("" + errorMessage);
        snackbarLayout.setPadding(0, 0, 0, 0);
        // Index 0 puts the custom view before the snackbar's own children; the padding was zeroed
        // so the custom layout reaches the edges.
        snackbarLayout.addView(snackView, 0);
        snack.show();
    }

    public static String decryptRequest(String data, Context context) {
        try {
            // Returns an empty string for the listed checked failures; invalid Base64 input raises
            // an unchecked IllegalArgumentException, which is not caught.
            return decrypt(data, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String decrypt(String data, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        SharedManager sharedManager = new SharedManager(context);
        // The decryption key is the concatenation of the stored urlOne and urlTwo values, a
        // different pair from the one encrypt uses, so requests and responses are handled under
        // separate keys.
        String app_Request_Secret_Key = sharedManager.get_string_value("urlOne") + sharedManager.get_string_value("urlTwo");

        byte[] keyBytes = app_Request_Secret_Key.substring(0, 16).getBytes();
        SecretKeySpec k = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec i = new IvParameterSpec(app_Request_Secret_Key.substring(0, 16).getBytes());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        c.init(Cipher.DECRYPT_MODE, k, i);
        // The input is Base64 decoded with DEFAULT flags, which accept line breaks, before AES/CBC
        // with PKCS7 padding removal.
        byte[] bytes = c.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String encryptRequest(String textToEncrypt, Context context) {
        String result = "";
        try {
            // On failure result stays "", so callers cannot tell a failed encryption from
            // encrypting empty text by the return value alone.
            result = encrypt(textToEncrypt, context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String encrypt(String data, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            UnsupportedEncodingException, InvalidAlgorithmParameterException {
        SharedManager sharedManager = new SharedManager(context);
        // The request key comes from the stored requestOne and requestTwo values joined together;
        // only their first 16 characters are used, for both key and IV.
        String app_Request_Secret_Key = sharedManager.get_string_value("requestOne") + sharedManager.get_string_value("requestTwo");
        byte[] encodedBytes = null;
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = app_Request_Secret_Key.substring(0, 16).getBytes();

        SecretKeySpec k = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec i = new IvParameterSpec(app_Request_Secret_Key.substring(0, 16).getBytes());

        c.init(Cipher.ENCRYPT_MODE, k, i);
        encodedBytes = c.doFinal(bytes);
        // Output is single-line Base64, matching encryptPayment's format.
        return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
    }

    //---------------------------------------------------------------------------------------------------------

    @SuppressLint("PackageManagerGetSignatures")
    public static String get_sign_App(Context context, final String type) {
        // type is any MessageDigest algorithm name, such as "SHA-1" or "SHA-256"; an unknown name
        // logs the error and returns "".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first signing certificate is digested; a package with no signatures returns
            // "".
            if (info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                MessageDigest md = MessageDigest.getInstance(type);
                md.update(signature.toByteArray());
                byte[] digest = md.digest();

                StringBuilder toRet = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    if (i != 0) toRet.append(":");
                    // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes "ff"
                    // instead of "ffffffff".
                    int b = digest[i] & 0xff;
                    String hex = Integer.toHexString(b);
                    // Single hex digits are zero-padded. Example: bytes 0x0A and 0xFF give
                    // "0a:ff".
                    if (hex.length() == 1) toRet.append("0");
                    toRet.append(hex);
                }
                Log.e(TAG, type + " " + toRet.toString());
                return toRet.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return "";
    }
//----------------------------------------------------------------------------------------------------------------------------------

    static AlertDialog progressDialog;

    public static void showProgressBar(Context context) {
        // Nothing is shown while ImageAdsManager.AD_STATE is true, and progressDialog then keeps
        // its previous value.
        if (!ImageAdsManager.AD_STATE) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_progress_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            progressDialog = builder.create();
            progressDialog.setCancelable(false);
            // A transparent window background leaves only the inflated progress layout visible;
            // the dialog cannot be cancelled by the user.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    public static void dismissProgress(Activity activity) {
        // A destroyed or finishing activity skips the dismissal entirely, and the reference is
        // kept.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the reference makes later calls do nothing until a new dialog is shown.
                progressDialog = null;
            }
        }
    }

}
