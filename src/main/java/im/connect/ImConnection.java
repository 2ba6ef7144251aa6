/*
 * Keeps one long-lived Netty TCP connection to an IM server, redials it from a background task and
 * reports its state to a listener. login stores the server list; connect or reconnect schedules a
 * ConnectTask on the executor; ConnectTask tries the "host:port" entries until a channel is active
 * and then sends a tracked handshake. Channel callbacks swap or drop the shared context, and
 * sendPacket writes to that context or calls reconnect when it is null. The closed and connecting
 * flags keep duplicate tasks out, and setTimeout switches the heartbeat interval between
 * foreground and background, rebuilding the idle and heartbeat handlers.
 */
package im.connect;

import android.util.Log;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.net.connection.ExecutorManager;
import app.net.connection.NettyConnection;
import app.im.core.netty.handler.HeartbeatHandler;
import app.im.core.netty.handler.MessageHandler;
import app.im.message.ConnectionErrorCode;
import app.im.message.MessageTimerManager;
import app.im.message.MessageType;
import app.net.message.base.Message2;
import app.chat.message.HandshakeMessage;
import app.chat.message.HeartbeatMessage;
import im.session.Session;
import im.session.StateListener;
import app.util.log.Logger;

public class ImConnection implements NettyConnection {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile ImConnection INSTANCE = null;

    public Set<String> servers;
    public String userId;
    public volatile boolean closed;
    public volatile boolean connecting;
    //发送心跳的周期，默认30秒
    public int heartbeatInterval = 30 * 1000;
    /**
     * Set from a sent heartbeat's header timestamp and compared by isHeartbeatTimeout against the
     * current time in seconds.
     */
    public int lastHeartbeatTime;
    public int normalHeartbeatInterval = 30 * 1000;
    public int backgroundHeartbeatInterval = 31 * 1000;
    public Bootstrap bootstrap;
    /**
     * Read only once, by initBootstrap in the constructor, so changing it later does not affect
     * the bootstrap.
     */
    public int connectTimeout = 10 * 1000;
    public StateListener listener;

    //心跳模式，0为前台，-1为后台
    public int heartbeatMode = 0;
    public int maxRetry = 4;
    public int retryDelay = 5 * 1000;

    public int connectRetries = 6;

    public Session session;
    public ChannelHandlerContext context;
    public MessageTimerManager messageQueue = new MessageTimerManager(this);
    public ExecutorManager eventBus = new ExecutorManager();

    public static NettyConnection getInstance() {
        if (null == INSTANCE) {
            synchronized (ImConnection.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ImConnection();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Field initializers such as connectTimeout run before this body, so initBootstrap sees their
     * values.
     */
    public ImConnection() {
        eventBus.resetExecutor();
        initBootstrap();
    }

    @Override
    public void close() {
        // Closing is idempotent, and the flag is set before the channel closes so a running
        // ConnectTask sees it and stops.
        if (closed) {
            return;
        }
        closed = true;
        try {
            closeChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect() {
        // Clearing closed first lets reconnect schedule a task; an already active channel is left
        // alone.
        closed = false;
        if (!isChannelActive()) {
            reconnect();
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    @Override
    public ExecutorManager getExecutorManager() {
        return eventBus;
    }

    public boolean isChannelActive() {
        return context != null
                && context.channel() != null &&
                context.channel().isActive();
    }

    public boolean isHeartbeatTimeout() {
        long now = System.currentTimeMillis() / 1000;
        // The limit is three intervals in seconds: with 30000 ms it is 30000*3/1000 = 90 s, and
        // with the 31000 ms background interval it is 93 s.
        return now - lastHeartbeatTime >= (heartbeatInterval * 3) / 1000;
    }

    @Override
    public long getTimestamp() {
        return retryDelay;
    }

    public final void initBootstrap() {
        // One event-loop thread serves the single connection.
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        bootstrap = new Bootstrap();
        bootstrap.group(group);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout);
        bootstrap.handler(new PipelineInitializer(this));
    }

    public void closeChannel() {
        try {
            if (context != null) {
                context.close();
                context = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("IM", "关闭channel出错，reason:" + e.getMessage());
        } finally {
            // Cleared in finally so a close that throws still leaves no stale context.
            context = null;
        }
    }

    public final boolean isSessionTimeout() {
        if (session != null) {
            return session.isHeartbeatTimeout();
        }
        // With no session this is false, so ConnectTask never dials and instead reports
        // NETWORK_UNAVAILABLE every 2 s until a session exists or the connection closes.
        return false;
    }

    /**
     * Runs on the executor and loops until connected, closed or interrupted; the finally block
     * clears connecting so a later reconnect can schedule a new task.
     */
    public class ConnectTask implements Runnable {
        @Override
        public void run() {
            try {
                while (!ImConnection.this.isClosed()) {
                    if (ImConnection.this.isChannelActive()) {
                        //连接成功
                        ImConnection.this.handleErrorCode(ConnectionErrorCode.CONNECTED);
                        return;
                    }
                    //判断是否是心跳超时
                    if (!ImConnection.this.isSessionTimeout()) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        //无网络
                        ImConnection.this.handleErrorCode(ConnectionErrorCode.NETWORK_UNAVAILABLE);
                    } else {
                        // Dialing only starts once the session reports a heartbeat timeout.
                        ImConnection.this.handleErrorCode(ConnectionErrorCode.CONNECTING);
                        //开始建立连接
                        int flag = this.connectServers();
                        if (flag == 0) {
                            if (ImConnection.this.isClosed()) {
                                ImConnection.this.closeChannel();
                                return;
                            }
                            //连接成功
                            ImConnection.this.handleErrorCode(ConnectionErrorCode.CONNECTED);
                            return;
                        }
                        if (flag == 1) {
                            //无法连接IM服务器
                            ImConnection.this.handleErrorCode(ConnectionErrorCode.DISCONNECTED);
                            try {
                                // After a full round of failures it waits 15 s before the next
                                // round, so retries do not spin.
                                Thread.sleep(15000L);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                return;
                            }
                        } else if (flag == -1) {
                            // -1 means closed or no servers, so the task ends instead of looping.
                            return;
                        }
                    }
                }
            } finally {
                setConnecting(false);
            }

        }
        /**
         *连接服务器
         * 返回0为连接成功，1为连接失败，-1为已关闭或没有服务器地址
         */
        public final int connectServers() {
            if (servers != null && servers.size() != 0) {
                for (String server : servers) {
                    // An entry must split on ':' into exactly two parts, host and port, or it is
                    // skipped; for example, two valid servers with connectRetries 6 allow up to 12
                    // attempts.
                    String[] urls = server.split(":");
                    if (urls.length != 2) {
                        continue;
                    }
                    //建立connect
                    for (int count = 1; count <= connectRetries; ++count) {
                        //已经关闭
                        if (ImConnection.this.isClosed()) {
                            return -1;
                        }
                        //判断是否需要重连了
                        if (!ImConnection.this.isSessionTimeout()) {
                            // The session no longer needs reconnecting, so the round stops and the
                            // caller treats it as failed.
                            return 1;
                        }

                        Logger.log("IM", "连接服务器 count=" + count + " url=" + server + " now=" + System.currentTimeMillis());

                        try {
                            // sync() blocks until the connect finishes; a failed connect or a
                            // non-numeric port throws, is swallowed below and the next attempt
                            // starts at once, while the 2 s sleep runs only when an inactive
                            // channel comes back.
                            Channel channel = bootstrap.connect(urls[0], Integer.valueOf(urls[1])).sync().channel();
                            if (channel != null && channel.isActive()) {
                                return 0;
                            }
                            Thread.sleep(2000L);
                        } catch (Throwable e) {
                            //连接失败，继续重试
                        }
                    }
                }

                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public MessageTimerManager getMessage() {
        return messageQueue;
    }

    @Override
    public void reconnect() {
        Logger.log("IM", "resetConnect isClosed=" + closed + ",isConnecting=" + connecting);
        // In background mode a heartbeat timeout closes the connection instead of redialing.
        if (heartbeatMode == -1 && isHeartbeatTimeout()) {
            Logger.log("IM", "后台发送心跳超时，不重新连接");
            close();
        } else if (!closed && !connecting) {
            synchronized (this) {
                // Rechecked under the same monitor setConnecting uses, so two callers cannot both
                // schedule a ConnectTask.
                if (!closed && !connecting) {
                    setConnecting(true);
                    // With the context dropped, sendPacket calls made meanwhile find none, and the
                    // reconnect they trigger does nothing while connecting is set.
                    closeChannel();
                    this.eventBus.execute(new ConnectTask());
                }
            }
        }
    }

    @Override
    public int getStatus() {
        return maxRetry;
    }

    @Override
    public void stopHeartbeat() {
        // Does nothing unless the current channel is active.
        if (this.context != null &&
                this.context.channel().isActive()) {
            if (this.context.channel().pipeline() != null) {
                try {
                    //获取socket连接的通道
                    Channel channel = this.context.channel();
                    //替换空闲检测的handler
                    if (channel.pipeline().get(IdleStateHandler.class.getSimpleName()) != null) {
                        channel.pipeline().remove(IdleStateHandler.class.getSimpleName());
                    }
                    // Added at the head with reader idle at three intervals and writer idle at
                    // one; for 30000 ms that is 90000 ms and 30000 ms, with all-idle disabled.
                    channel.pipeline().addFirst(IdleStateHandler.class.getSimpleName(),
                            new IdleStateHandler(heartbeatInterval * 3,
                                    heartbeatInterval, 0L, TimeUnit.MILLISECONDS));

                    //删除发送心跳的handler
                    if (channel.pipeline().get(HeartbeatHandler.class.getSimpleName()) != null) {
                        channel.pipeline().remove(HeartbeatHandler.class.getSimpleName());
                    }

                    //在MessageHandler前添加发送心跳的handler
                    if (channel.pipeline().get(MessageHandler.class.getSimpleName()) != null) {
                        // MessageHandler is found by the simple class name PipelineInitializer
                        // registers, so the heartbeat handler lands just before it.
                        channel.pipeline().addBefore(MessageHandler.class.getSimpleName(),
                                HeartbeatHandler.class.getSimpleName(), new HeartbeatHandler(this));
                    }
                    //发送心跳
                    sendPacket(new HeartbeatMessage(this.session.getUserId(), this.session.getStatus(), this.heartbeatInterval, this.session.getSeqNo()), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("IM", "添加心跳消息管理handler失败，reason：" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChannelInactive(ChannelHandlerContext ctx) {
        // A different earlier context is closed so only one channel is kept; the given ctx is
        // adopted, then dropped again if the connection is closed.
        if (this.context != null && this.context != ctx) {
            //关闭其他的channel
            this.context.close();
        }
        this.context = ctx;
        if (closed) {
            closeChannel();
        }
    }

    //保存登录用户和服务器地址
    @Override
    public void login(String userId, String token, Set<String> urls) {
        // Only stores values: the token is not kept and nothing connects. Without servers,
        // ConnectTask ends because connectServers returns -1.
        this.servers = urls;
        this.userId = userId;
    }

    @Override
    public void reset() {
        // Sends an untracked heartbeat with the current interval; a session must be set
        // beforehand.
        sendPacket(new HeartbeatMessage(this.session.getUserId(), this.session.getStatus(),
                getHeartbeatInterval(), this.session.getSeqNo()), false);

    }

    public final void setConnecting(boolean flag) {
        synchronized (this) {
            // Same monitor as the double check in reconnect.
            connecting = flag;
        }
    }

    /**
     * 发送消息
     *
     * @param queue  发送的消息是否用超时定时器追踪
     */
    @Override
    public void sendPacket(Message2 packet, boolean queue) {
        if (packet == null) {
            Logger.log("IM", "发送消息失败，消息为空\tmessage=" + packet);
            return;
        }
        if (context == null) {
            Logger.log("IM", "发送消息失败，channel为空\tmessage=" + packet);
            //连接channel已经无效了，再次连接
            reconnect();
            return;
        }
        if (packet.getMsgType() == MessageType.HEARTBEAT.getMsgType()) {
            // Records the timestamp that isHeartbeatTimeout compares with.
            lastHeartbeatTime = packet.getHeader().getTimestamp();
        }

        if (queue) {
            // Tracked before writing so the timeout timer covers the packet from the start.
            messageQueue.addMessage(packet);
        }
        try {
            context.writeAndFlush(packet);
        } catch (Exception e) {
            // After a failed write the packet stays tracked only when the session has reached its
            // heartbeat timeout; otherwise it is dropped from tracking.
            if (!isSessionTimeout()) {
                messageQueue.removeMessage(packet.getHeader().getMsgId());
            }
            Logger.log("IM", "发送消息失败，reason:" + e.getMessage() + "\tmessage=" + packet);
        }
    }

    @Override
    public void setTimeout(int mode) {
        if (mode != heartbeatMode) {
            heartbeatMode = mode;
            // Returning to foreground with no live channel restores the normal interval, reopens
            // and reconnects.
            if (!isChannelActive() &&
                    heartbeatMode == 0) {
                Logger.log("IM", "check channel active=false reconnect");
                heartbeatInterval = normalHeartbeatInterval;
                closed = false;
                reconnect();
            } else {
                if (heartbeatMode == 0) {
                    heartbeatInterval = normalHeartbeatInterval;
                } else if (heartbeatMode == -1) {
                    heartbeatInterval = backgroundHeartbeatInterval;
                }
                //设置心跳超时之类的操作
                stopHeartbeat();
            }
        }
    }

    @Override
    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * 当前channel被踢下线
     */
    @Override
    public void onChannelActive(ChannelHandlerContext ctx) {
        // Events from any channel other than the current context are ignored.
        if (context != ctx) {
            //无效的channel
            return;
        }
        // Closing first makes reconnect a no-op, so nothing redials before the listener hears
        // KICK_OUT.
        close();
        handleErrorCode(ConnectionErrorCode.KICK_OUT);
    }

    @Override
    public void handleErrorCode(ConnectionErrorCode errorCode) {
        if (listener != null) {
            // The listener is told before the handshake is sent or the connection closes.
            listener.onStateChanged(errorCode);
        }
        // CONNECTED sends the handshake with timer tracking, unlike heartbeats; TOKEN_INCORRECT
        // closes, which blocks reconnects until connect is called again.
        if (errorCode.getCode() == ConnectionErrorCode.CONNECTED.getCode()) {
            //登录信息
            HandshakeMessage msg = new HandshakeMessage(this.userId, this.session != null ? this.session.getToken() : "",
                    session.getClientType(), this.session.getHeartbeatInterval(), this.session.getTimeout());
            sendPacket(msg, true);
        }else if(errorCode.getCode() == ConnectionErrorCode.TOKEN_INCORRECT.getCode()){
            //token错误
            close();
        }
    }

    /**
     * 当前channel触发重连
     */
    @Override
    public void onChannelRead(ChannelHandlerContext ctx) {
        if (context != ctx) {
            //无效channel
            return;
        }
        // Does nothing while a ConnectTask is running or the connection is closed.
        reconnect();
    }
}
