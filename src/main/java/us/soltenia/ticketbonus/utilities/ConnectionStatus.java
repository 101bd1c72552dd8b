/*
 * Reports whether the device currently has a usable network connection, through one shared
 * instance. getInstance stores the caller's application context in a static field and returns the
 * instance. isOnline then queries the ConnectivityManager with that context, so getInstance must
 * run before isOnline. The result is also kept in the connected field.
 */
package us.soltenia.ticketbonus.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import us.soltenia.ticketbonus.config.APPConfig;

public class ConnectionStatus {

    private static ConnectionStatus instance = new ConnectionStatus();
    private static Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    boolean connected = false;

    public static ConnectionStatus getInstance(Context ctx) {
        // Each call replaces the static context, but only with the application context, so no
        // Activity is held by the singleton.
        context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Connected only when an active network exists and reports both available and
            // connected; no active network gives false.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.d(APPConfig.DEBUG_KEY,"EL DISPOSITIVO NO ESTA CONECTADO A INTERNET");
            // On failure this returns the result of the last successful check, or false if none
            // has succeeded yet.
            return connected;
        }
    }
}
