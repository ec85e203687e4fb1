/*
 * Static connectivity check that reports whether Wi-Fi or mobile data is connected or connecting,
 * and shows a toast to the user when neither is.
 */
package net.dr.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkTools {
    public static boolean checkNetwork(Context context) {
        boolean result = true;
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either type may be missing on the device (e.g. no mobile radio)
        NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        // The result is false only when both flags are false; with Wi-Fi down but mobile
        // connecting, it stays true.
        if (!(wifi | internet)) {
            Toast.makeText(context, "亲，网络连了么？", Toast.LENGTH_LONG).show();
            result = false;
        }
        return result;
    }
}
