// Stand-in for the common utility NetworkUtils (not served by any registry): asks Android's ConnectivityManager.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** Whether a network is connected. */
    public static boolean c(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi" or "mobile"; "" when no network is connected. */
    public static String getNetworkAccessType(Context context) {
        return !c(context) ? "" : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** How a request body is compressed. */
    public enum CompressType { GZIP, DEFLATER }
}
