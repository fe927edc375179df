/*
 * Talks to the payment server through Retrofit. It registers the device, fetches the product list,
 * reports a purchase and fetches the user's past payments. getInstance hands out one shared
 * instance, and each request builds a form map whose identifying values pass through
 * Utils.getPaymentEncryptedData. The map is posted to a fixed endpoint along with an encrypted key
 * argument, and the answer arrives asynchronously through the matching listener. registerDevice
 * takes the device and Android ids as arguments, while the other requests read the device id,
 * Android id and token from PrefManager, so those must already be stored there. Network failures
 * and non-2xx replies become error strings for the listener, except in storeDeviceId, which has no
 * listener and only logs them.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment;

import android.content.Context;
import android.util.Log;

import com.cyrinix.ketabeamuzesheashpazi.Connections.APIClient;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIInterface;
import com.cyrinix.ketabeamuzesheashpazi.Entities.DeviceIdResponse;
import com.cyrinix.ketabeamuzesheashpazi.Others.Constants;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Payment.PrefManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManager {

    /**
     * Callback for registerDevice; onRegistered gets the username and token from the reply body,
     * and onErrorListener gets either the HTTP reason phrase or "register fail: " followed by the
     * throwable's message.
     */
    public interface RegisterDeviceListener {
        void onRegistered(String userName, String token);
        void onErrorListener(String error);
    }

    /**
     * Callback for getProducts; onGetProducts is only called with a non-empty list, and an empty
     * list arrives as an error instead.
     */
    public interface GetProductsListener {
        void onGetProducts(ArrayList<Product> products);
        void onErrorListener(String error);
    }

    /**
     * Callback for requestGetPayments; onErrorListener gets the HTTP reason phrase or "onFailure "
     * followed by the throwable's message.
     */
    public interface GetPaymentsListener {
        void onSuccessGetPayments(TransactionsResponse transactionsResponse);
        void onErrorListener(String errMessage);
    }

    public static final String TAG = PaymentManager.class.getSimpleName();
    /**
     * Set on the first getInstance call and then reused, so the Context from that first call is
     * the one every later request uses.
     */
    static PaymentManager instance;
    Context context;
    PrefManager prefManager;

    /**
     * Returns the cached instance whenever one exists and ignores the new context; otherwise it
     * constructs one and caches it.
     */
    public static PaymentManager getInstance(Context context){
        if (instance != null)
            return instance;
        instance = new PaymentManager(context);
        return instance;
    }

    /**
     * Static and shared, and reassigned by every constructor call, so constructing a
     * PaymentManager directly also replaces the client used by the cached instance.
     */
    static  APIInterface apiInterface ;
    public PaymentManager(Context context) {
        this.context = context;
        prefManager = new PrefManager(context);
        apiInterface = APIClient.getPayClient().create(APIInterface.class);
    }

    /**
     * The ids and package name are encrypted, while store, the version code and the network
     * country go as plain text; the key argument is encrypted too.
     */
    public void registerDevice(final String android_id, String deviceID, final RegisterDeviceListener registerDeviceListener){
		Map<String, String> postInfo = new HashMap<>();
		postInfo.put("device_id", Utils.getPaymentEncryptedData(deviceID,context));
		postInfo.put(Constants.key_android_id, Utils.getPaymentEncryptedData( (android_id), context));
		postInfo.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
		postInfo.put("store", "m");
		postInfo.put("version", String.valueOf(com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getVersionCode(context)));
		postInfo.put("network", com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getCountryBasedOnSimCardOrNetwork(context));

		// enqueue returns at once, and Retrofit delivers the reply later on Android's main thread,
		// so the listener must not assume it runs before this method returns.
		apiInterface.requestRegisterDevice("https://checkout.example/api/RegisterDevice", Utils.getPaymentEncryptedData("API_KEY_PLACEHOLDER",context), postInfo)
				.enqueue(new Callback<Register>() {
					@Override
					public void onResponse(Call<Register> call, Response<Register> response) {
					    Log.e(TAG, "registerDevice, isSuccessful: "+response.code());
						// Both checks are needed, because a 2xx reply with an empty body would
						// otherwise throw a NullPointerException on getUsername.
						if (response.isSuccessful() && response.body() != null){
                                registerDeviceListener.onRegistered(response.body().getUsername() , response.body().getToken());
						}else{
                            Log.e(TAG, "registerDevice, not Successful: "+response.message());
							// response.message() is the HTTP reason phrase and can be empty, so
							// the listener may get an empty error string.
							registerDeviceListener.onErrorListener(response.message());
						}
					}

					@Override
					public void onFailure(Call<Register> call, Throwable t) {
                        Log.e(TAG, "onFailure..." + t.getMessage());
                        registerDeviceListener.onErrorListener("register fail: " + t.getMessage());
					}
				});
    }

    /**
     * Sends the stored device id, Android id and token, all encrypted, so registration data must
     * already be in PrefManager before this call.
     */
    public void getProducts(final GetProductsListener listener) {
		Map<String, String> postInfo = new HashMap<>();
		postInfo.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
		postInfo.put(Constants.key_android_id, Utils.getPaymentEncryptedData(prefManager.getAndroidId(), context));
		postInfo.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
		postInfo.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(), context));
		postInfo.put("store", "m");
		postInfo.put("version", String.valueOf(com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getVersionCode(context)));
		postInfo.put("network", com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getCountryBasedOnSimCardOrNetwork(context));


        apiInterface.requestGetProducts("https://checkout.example/api/GetProducts", Utils.getPaymentEncryptedData("API_KEY_PLACEHOLDER",context), postInfo)
                .enqueue(new Callback<ArrayList<Product>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                        Log.e(TAG, "getProducts, isSuccessful");
                        if (response.body() != null && response.isSuccessful()) {
                            // A successful reply with zero products is treated as a failure and
                            // reported with a fixed Persian message rather than as an empty list.
                            if (response.body().size() > 0) {
                                // Saves the first product in PrefManager before notifying, so code
                                // run by the listener can already read it from preferences.
                                prefManager.setGoogleProductObj(response.body().get(0));
                                listener.onGetProducts(response.body());
                            }else{
                                Log.e(TAG, "getProducts, response size <=0");
								listener.onErrorListener("مشکلی در ارتباط یا درگاه پرداخت وجود دارد\n" +
										"لطفا بعدا تلاش کنید");
                            }
                        }else{
                            listener.onErrorListener(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                        // Logs under the tag "getProduct" rather than TAG, unlike the other
                        // callbacks here.
                        Log.e("getProduct", "onFailure..." + t.getMessage());
                        listener.onErrorListener("onFailure: "+t.getMessage());
                    }
                });
    }

    // Reports the purchased product to the server and marks the report as sent on success.
    public void storeDeviceId(final String request_id) {

		Map<String, String> postInfo = new HashMap<>();

		// Unlike the other requests, the store value is encrypted and sent under
		// Constants.key_vendor, while the version stays plain under Constants.key_version.
		// request_id is sent as product_id.
		String deviceIdEncrypted = Utils.getPaymentEncryptedData(prefManager.getDeviceId(),context);
		String aIdEncrypted = Utils.getPaymentEncryptedData(prefManager.getAndroidId(),context);
		String tokenEncrypted = Utils.getPaymentEncryptedData("API_KEY_PLACEHOLDER", context);
		String packageNameEncrypted = Utils.getPaymentEncryptedData(context.getPackageName(), context);
		String requestIdEncrypted =Utils.getPaymentEncryptedData(request_id, context);
		String storeEncrypted = Utils.getPaymentEncryptedData("m", context);
		String versionEncrypted = String.valueOf(com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getVersionCode(context));




		postInfo.put("device_id", deviceIdEncrypted);

		postInfo.put("product_id", requestIdEncrypted);
		postInfo.put(Constants.key_vendor, storeEncrypted);
		postInfo.put(Constants.key_version, versionEncrypted);
		postInfo.put("network", com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getCountryBasedOnSimCardOrNetwork(context));

        postInfo.put(Constants.key_android_id, aIdEncrypted);
		postInfo.put("package_name", packageNameEncrypted);


        // The endpoint name comes from Constants.key_post_deviceID, and the encrypted key goes as
        // the second argument, as in the other requests.
        apiInterface.requestPostDeviceID("https://checkout.example/api/" + Constants.key_post_deviceID,
                tokenEncrypted, postInfo).enqueue(new Callback<DeviceIdResponse>() {

                @Override
                public void onResponse(Call<DeviceIdResponse> call, Response<DeviceIdResponse> response) {
                    Log.e(TAG, "requestPayment , Successful: "+response.isSuccessful());
                    // Only a 2xx reply sets the report flag through SharedManager. Non-2xx replies
                    // and network failures leave it unchanged, and this method does not retry
                    // them.
                    if (response.isSuccessful()) {
                        SharedManager sharedManager = new SharedManager(context);
                        sharedManager.setReportPaymentFlag(true);
                    }
                }

                @Override
                public void onFailure(Call<DeviceIdResponse> call, Throwable t) {
                    Log.e(TAG, "requestPayment, onFailure..." + t.getMessage());
                }
            });
    }

    /**
     * Reads the device id, Android id and token from PrefManager, so they must be stored before
     * the server can match the request to this device.
     */
    public void requestGetPayments(final GetPaymentsListener listener){
		Map<String, String> postInfo = new HashMap<>();
        Log.d("DEVICEEE",prefManager.getDeviceId());
		postInfo.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(),context));
		postInfo.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(),context));
		postInfo.put(Constants.key_android_id, Utils.getPaymentEncryptedData(prefManager.getAndroidId(),context));
		postInfo.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(),context));
		postInfo.put("store", "m");
		postInfo.put("version", String.valueOf(com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getVersionCode(context)));
		postInfo.put("network", com.cyrinix.ketabeamuzesheashpazi.Others.Utils.getCountryBasedOnSimCardOrNetwork(context));

        apiInterface.requestGetMyPayments("https://checkout.example/api/" + Constants.key_get_payments, Utils.getPaymentEncryptedData("API_KEY_PLACEHOLDER", context),  postInfo)
                .enqueue(new Callback<TransactionsResponse>() {
                @Override
                public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                    Log.e(TAG, "requestGetPayments , Successful: "+response.isSuccessful());
                    // The body is passed on without a null check, so on a 2xx reply with an empty
                    // body the listener receives null.
                    if (response.isSuccessful()) {
                        listener.onSuccessGetPayments(response.body());
                    }else{
                        listener.onErrorListener(response.message());
                    }
                }

                @Override
                public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                    Log.e(TAG, "requestGetPayments, onFailure..." + t.getMessage());
                    listener.onErrorListener("onFailure " + t.getMessage());
                }
            });
    }
}
