package app.net.connection2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.login.UserManager;
import im.session.Session;

/**
 * The signed-in user as the IM connection sees it: uid and HTTP session for the handshake, the
 * user status and call scene for heartbeats, and whether the network allows a reconnect.
 */
public class UserSession implements Session {
    /**
     * 客户端系统：1 = Android（与 HTTP 公共参数 platform 相同）
     */
    public static final int CLIENT_ANDROID = 1;
    /**
     * 前台心跳周期（毫秒）
     */
    public static final int HEARTBEAT_INTERVAL = 30 * 1000;

    public final Context context;

    public UserSession(Context context) {
        this.context = context;
    }

    @Override
    public int getStatus() {
        return UserManager.getInstance().getUserStatus();
    }

    @Override
    public String getToken() {
        return UserManager.getInstance().getSession();
    }

    @Override
    public int getHeartbeatInterval() {
        return HEARTBEAT_INTERVAL;
    }

    /**
     * 读超时：3 个心跳周期
     */
    @Override
    public int getTimeout() {
        return HEARTBEAT_INTERVAL * 3;
    }

    /**
     * ImConnection asks this before each connect attempt: true lets it connect, false makes it
     * report NETWORK_UNAVAILABLE and wait. True while the device has a connected network.
     */
    @Override
    public boolean isHeartbeatTimeout() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Without the permission to ask, try to connect anyway.
            return true;
        }
    }

    /**
     * 当前场景（App 的 LevelEvent 写入 UserManager 的 callState）
     */
    @Override
    public int getSeqNo() {
        return UserManager.getInstance().getCallState();
    }

    @Override
    public String getUserId() {
        return UserManager.getInstance().getUid();
    }

    @Override
    public int getClientType() {
        return CLIENT_ANDROID;
    }
}
