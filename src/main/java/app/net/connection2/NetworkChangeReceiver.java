package app.net.connection2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.log.Logger;

/**
 * 网络变化监听（YaloMain 注册）：网络恢复时让 IM 重新连接。
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        Logger.log("IM", "网络变化 action=" + intent.getAction() + " connected=" + connected);
        if (connected) {
            ChatConnection.getInstance().resume();
        }
    }
}
