/*
 * Declares the app's Retrofit calls. Each call takes its complete address through @Url, so no
 * endpoint path is fixed here. The form-encoded POST calls send a map as form fields and put a key
 * in the api_key header. All of them except requestCheckPayment let the converter parse the reply
 * into a typed object. requestCheckPayment and every GET call return the raw body for the caller
 * to read.
 */
package com.cyrinix.ketabeamuzesheashpazi.Connections;

import com.cyrinix.ketabeamuzesheashpazi.Entities.DeviceIdResponse;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Product;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.Register;
import com.cyrinix.ketabeamuzesheashpazi.Payment.DirectPayment.TransactionsResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    @FormUrlEncoded
    @POST
    Call<Register> requestRegisterDevice(@Url String Url, @Header("api_key") String apK, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<TransactionsResponse> requestGetMyPayments(@Url String url, @Header("api_key") String apk, @FieldMap Map<String, String> data);

    @GET
    Call<ResponseBody> requestClick(@Url String url);

    @GET
    Call<ResponseBody> requestView(@Url String url);

    @GET
    Call<ResponseBody> checkValidation(@Url String url);

    /**
     * Each entry of the header map becomes a request header, and the package and network values
     * are appended to the given URL as query parameters.
     */
    @GET
    Call<ResponseBody> getAdInfo(@Url String url, @HeaderMap Map<String, String> headers, @Query("package") String pakName, @Query("network") String network);

    @FormUrlEncoded
    @POST
    Call<ArrayList<Product>> requestGetProducts(@Url String url, @Header("api_key") String apk, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> requestCheckPayment(@Url String url, @Header("api_key") String apk, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<DeviceIdResponse> requestPostDeviceID(@Url String url, @Header("api_key") String apk, @FieldMap Map<String, String> data);

}
