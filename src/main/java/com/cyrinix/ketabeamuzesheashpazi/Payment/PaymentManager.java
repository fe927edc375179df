/*
 * Wraps a payment web service behind one shared object. Each public method builds a parameter map
 * from the app package name and the device id and token held in SharedManager. It passes every
 * value, and the fixed key string, through Utils.getPaymentEncryptedData, then enqueues an
 * asynchronous Retrofit call. Results come back only through the listener interfaces declared at
 * the end, one per operation, each with a success method and a method taking an error message.
 * registerDevice is the one request that sends no token, and getProducts also writes the first
 * product back into SharedManager.
 */
package com.cyrinix.ketabeamuzesheashpazi.Payment;

import android.content.Context;
import android.util.Log;

import com.cyrinix.ketabeamuzesheashpazi.Connections.APIClient;
import com.cyrinix.ketabeamuzesheashpazi.Connections.APIInterface;
import com.cyrinix.ketabeamuzesheashpazi.Others.SharedManager;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManager {

    public static final String TAG = "PaymentManager";
    /**
     * Static, so it belongs to the class; it is assigned in the constructor and reused by every
     * request method.
     */
    static APIInterface apiInterface;
    /**
     * Created lazily by getInstance and never reset.
     */
    static PaymentManager instance = null;
    SharedManager prefManager;
    /**
     * The Context given to the first getInstance call; it supplies the package name and is passed
     * to every encryption call.
     */
    Context context;


    /**
     * Returns the single instance, creating it on first use; the context passed on later calls is
     * ignored because the instance keeps the one it was built with.
     */
    public static PaymentManager getInstance(Context context) {

        if (PaymentManager.instance == null) {
            PaymentManager.instance = new PaymentManager(context);
        }
        return PaymentManager.instance;
    }

    private PaymentManager(Context context) {

        this.context = context;
        this.prefManager = new SharedManager(context);
        // The full URL is passed on each call, so every method chooses its own endpoint while
        // sharing this one service object.
        PaymentManager.apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Asks the service for this device's transactions and reports them to the listener as a list
     * of Payment objects.
     */
    public void checkMyPayments(GetMyPaymentsListener getMyPaymentsListener) {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
        params.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
        params.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(), context));


        Call<ResponseBody> call =
                apiInterface.requestGetMyPayments(
                        "https://payment.example/api/GetMyPayments",
                        Utils.getPaymentEncryptedData("YOUR_API_KEY", context),
                        params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "requestPayment , Successful: " + response.isSuccessful());
                try {
                    // A failed HTTP status or a missing body goes to onFailedGetPayments with the
                    // HTTP reason text. An exception while reading or parsing, such as a body
                    // without a Transactions array, is only printed, and no listener method is
                    // called.
                    if (response.isSuccessful() && response.body() != null) {

                        String payments = response.body().string();
                        JSONObject jsonObject = new JSONObject(payments);
                        JSONArray transactions = jsonObject.getJSONArray("Transactions");
                        ArrayList<Payment> paymentsList = new ArrayList<>();
                        // For example, a Transactions array of 3 entries gives a list of 3 Payment
                        // objects. An empty array skips the loop, and an empty list still reaches
                        // onSuccessfulGetPayments.
                        if (transactions.length() > 0) {
                            // One empty Payment per transaction; the transaction fields are not read
                            for (int i = 0; i < transactions.length(); i++) {
                                paymentsList.add(new Payment());

                            }
                        }
                        getMyPaymentsListener.onSuccessfulGetPayments(paymentsList);
                    } else getMyPaymentsListener.onFailedGetPayments(response.message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "requestCheckPayment, onFailure...");
                // Network and conversion errors end here; the Throwable is not passed on, and the
                // listener gets the fixed text onFailure.
                getMyPaymentsListener.onFailedGetPayments("onFailure");
            }
        });

    }

    /**
     * Registers this device and package with the service; the user id and token from the Register
     * body are handed to onRegistered.
     */
    public void registerDevice(RegisterDeviceListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
        params.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));

        Call<Register> call = apiInterface.requestRegisterDevice(
                "https://payment.example/api/RegisterDevice",
                Utils.getPaymentEncryptedData("YOUR_API_KEY", context),
                params);
        call.enqueue(new Callback<Register>() {
            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                Log.e(TAG, "registerDevice, isSuccessful: " + response.isSuccessful());


                // Both a successful status and a non-null body are required before the body's
                // getters are called.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onRegistered(response.body().getUserId(), response.body().getToken());
                } else {
                    listener.onErrorListener(response.message());
                }


            }

            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                Log.e("register", "onFailure...");
                listener.onErrorListener("onFailure");
            }
        });
    }

    public void getProducts(GetProductsListener listener) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
        queryMap.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
        queryMap.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(), context));

        Call<ArrayList<Product>> call = apiInterface.requestGetProducts(
                "https://payment.example/api/GetProducts",
                Utils.getPaymentEncryptedData("YOUR_API_KEY", context),
                queryMap);
        call.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                Log.e(TAG, "getProducts, isSuccessful");

                // Success needs a body with at least one product. For example, with 3 products the
                // first is stored with setProductObj and all 3 go to onGetProducts. An empty list
                // goes to onErrorListener with response.message() even though the status was
                // successful.
                if (response.body() != null && response.body().size() > 0 && response.isSuccessful()) {
                    prefManager.setProductObj(response.body().get(0));
                    listener.onGetProducts(response.body());
                } else {
                    listener.onErrorListener(response.message());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                Log.e("getProduct", "onFailure...");
                listener.onErrorListener("onFailure");
            }
        });
    }

    /**
     * Starts a purchase of productId; the product id is encoded the same way as the other
     * parameters before sending.
     */
    public void requestPayment(String productId, RequestPaymentListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
        params.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
        params.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(), context));
        params.put("product_id", Utils.getPaymentEncryptedData(productId, context));

        Call<Payment> call = apiInterface.requestPayment(
                "https://payment.example/api/RequestPayment",
                Utils.getPaymentEncryptedData("YOUR_API_KEY", context),
                params);

        call.enqueue(new Callback<Payment>() {
            @Override
            public void onResponse(Call<Payment> call, Response<Payment> response) {
                Log.e(TAG, "requestPayment , Successful: " + response.isSuccessful());
                // Only the status is checked, so a successful response without a body passes null
                // to onRequestPayment.
                if (response.isSuccessful()) {
                    listener.onRequestPayment(response.body());
                } else {
                    listener.onErrorListener(response.message());
                }
            }

            @Override
            public void onFailure(Call<Payment> call, Throwable t) {
                Log.e(TAG, "requestPayment, onFailure...");
                listener.onErrorListener("onFailure");
            }
        });

    }

    /**
     * Asks the service about one transaction id and passes the raw response text, unparsed, to
     * onSuccessCheckPayment.
     */
    public void requestCheckPayment(String transactionId, CheckPaymentListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("TransactionId", Utils.getPaymentEncryptedData(transactionId, context));
        params.put("package_name", Utils.getPaymentEncryptedData(context.getPackageName(), context));
        params.put("device_id", Utils.getPaymentEncryptedData(prefManager.getDeviceId(), context));
        params.put("token", Utils.getPaymentEncryptedData(prefManager.getToken(), context));

        Call<ResponseBody> call = apiInterface.requestCheckPayment(
                "https://payment.example/api/CheckPayment",
                Utils.getPaymentEncryptedData("YOUR_API_KEY", context),
                params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "requestPayment , Successful: " + response.isSuccessful());
                try {
                    // Reading the body can throw IOException; it is printed and neither listener
                    // method runs.
                    if (response.isSuccessful()) {

                        listener.onSuccessCheckPayment(response.body().string());
                    } else listener.onErrorListener(response.message());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "requestCheckPayment, onFailure...");
                listener.onErrorListener("onFailure");
            }
        });

    }


    /**
     * Receives the result of registerDevice; onErrorListener gets either the HTTP reason text or
     * the fixed string onFailure.
     */
    public interface RegisterDeviceListener {
        void onRegistered(String userId, String token);

        void onErrorListener(String message);
    }

    /**
     * onGetProducts is only called with a list holding at least one element.
     */
    public interface GetProductsListener {
        void onGetProducts(ArrayList<Product> productList);

        void onErrorListener(String message);
    }

    /**
     * paymentObj is the parsed response body, passed without a null check.
     */
    public interface RequestPaymentListener {
        void onRequestPayment(Payment paymentObj);

        void onErrorListener(String message);
    }


    /**
     * trnsPayment is the whole response body as text.
     */
    public interface CheckPaymentListener {
        void onSuccessCheckPayment(String trnsPayment);

        void onErrorListener(String message);
    }

    /**
     * paymentList holds one Payment per transaction and may be empty.
     */
    public interface GetMyPaymentsListener {
        void onSuccessfulGetPayments(ArrayList<Payment> paymentList);

        void onFailedGetPayments(String message);
    }
}
