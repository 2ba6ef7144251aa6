/*
 * Queries ConnectivityManager for the active network and reports whether that network is usable.
 * Both helpers handle an unavailable ConnectivityManager by returning null or false instead of
 * failing.
 */
package app.util.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class NetworkUtils {

    /**
     * 获取活动的网络信息
     *
     * @param context
     * @return {@link NetworkInfo}
     */
    public static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is returned both when the service is unavailable and when there is no active
        // network, so callers must null-check.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * 判断网络是否连通
     *
     * @param context
     * @return true ? 已连接 : 未连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // A network counts as connected only if both isConnected() and the CONNECTED state
                // agree. A null context, no service or no active network all give false.
                return info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

}
