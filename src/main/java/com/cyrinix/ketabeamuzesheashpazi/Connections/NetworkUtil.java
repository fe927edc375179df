/*
 * Reports whether a Wi-Fi or mobile network is connected, using one shared instance that holds the
 * Context it was first created with.
 */
package com.cyrinix.ketabeamuzesheashpazi.Connections;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkUtil ourInstance;
    private final Context context;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; later calls ignore their argument and get back the
     * same instance.
     */
    public static NetworkUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new NetworkUtil(context);
        }
        return ourInstance;
    }

    /**
     * @return true if we have network connection
     */
    public boolean haveNetworkConnection() {

        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Types are matched by name, ignoring case, so a connection of any other type, such as
        // Ethernet, leaves the result false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
}
