/*
 * Receives the connection states reported through handleErrorCode.
 */
package im.session;

import app.im.message.ConnectionErrorCode;

public interface StateListener {
    /**
     * 用于监听链接变化
     */
    void onStateChanged(ConnectionErrorCode errorCode);
}
