/*
 * Declares the contract for the client's IM connection. It covers connect, login, close, reset and
 * reconnect, and the Netty channel active, inactive and read callbacks. It also covers sending
 * Message2 packets, error-code handling, and access to the ExecutorManager, MessageTimerManager,
 * session, listener and status.
 */
package app.net.connection;

import io.netty.channel.ChannelHandlerContext;

import java.util.Set;

import app.im.message.MessageTimerManager;
import im.session.StateListener;
import app.net.message.base.Message2;
import app.im.message.ConnectionErrorCode;
import im.session.Session;

@SuppressWarnings({"unchecked","all"})
public interface NettyConnection {

    // Returns the MessageTimerManager, not a message.
    MessageTimerManager getMessage();

    void close() ;

    void connect();

    boolean isClosed();

    ExecutorManager getExecutorManager();

    void reset();

    void setTimeout(int timeout);

    void onChannelActive(ChannelHandlerContext ctx);

    void login(String uid, String token, Set<String> platform) ;

    void setListener(StateListener listener) ;

    void sendPacket(Message2 body,boolean timer);

    void handleErrorCode(ConnectionErrorCode errorCode);

    void setSession(Session session);

    long getTimestamp();

    void reconnect();

    int getStatus() ;

    void stopHeartbeat();

    void onChannelInactive(ChannelHandlerContext ctx);

    void onChannelRead(ChannelHandlerContext ctx) ;
}
