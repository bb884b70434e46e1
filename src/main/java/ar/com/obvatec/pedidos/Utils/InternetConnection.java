/*
 * Reports whether the device currently has an active network.
 */
package ar.com.obvatec.pedidos.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnection {

    /**
     * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
     */
    public static boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever an active network exists, whatever its connection state.
        return conMgr.getActiveNetworkInfo() != null;
    }
}
