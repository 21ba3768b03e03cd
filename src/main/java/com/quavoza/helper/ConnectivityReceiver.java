/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * application instance for the system service.
 */
package com.quavoza.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        // Needs MyApplication.onCreate to have stored the instance first, so this only works once
        // the app process has started.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is up, so that case gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
