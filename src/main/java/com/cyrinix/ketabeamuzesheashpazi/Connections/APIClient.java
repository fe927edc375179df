package com.cyrinix.ketabeamuzesheashpazi.Connections;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for APIInterface. Every request passes its full address through @Url, so the
 * base URL is only the one Retrofit requires.
 */
public class APIClient {

    private static final String BASE_URL = "https://checkout.example/api/";
    /**
     * Built on first use, then reused by both getClient and getPayClient.
     */
    private static Retrofit retrofit;

    /**
     * Client for the ad settings and the image ad view and click reports.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit requires a base URL ending in '/', even though each absolute @Url replaces
            // it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Client for the payment server (DirectPayment.PaymentManager): the same client, as every
     * address comes through @Url.
     */
    public static Retrofit getPayClient() {
        return getClient();
    }
}
