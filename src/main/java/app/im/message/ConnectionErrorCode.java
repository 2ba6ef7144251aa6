/*
 * Lists the connection states; each constant carries an int code equal to its declaration
 * position, 0 through 5, which getCode returns.
 */
package app.im.message;

/**
 * 连接状态码：ImConnection 把每个状态先交给 StateListener，再按状态处理
 */
public enum ConnectionErrorCode {
    /**
     * 连接成功，随后发送握手
     */
    CONNECTED(0),
    /**
     * 正在连接
     */
    CONNECTING(1),
    /**
     * 无法连接IM服务器
     */
    DISCONNECTED(2),
    /**
     * 无网络
     */
    NETWORK_UNAVAILABLE(3),
    /**
     * 被踢下线
     */
    KICK_OUT(4),
    /**
     * token错误，关闭连接
     */
    TOKEN_INCORRECT(5);

    public int code;

    ConnectionErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
