package app.net.connection2;

import android.content.Context;
import android.text.TextUtils;

import com.velsavan.yalo.model.GroupMsgModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.chat.message.ChangeSceneMessage;
import app.chat.message.ClientLogMessage;
import app.chat.message.SendFuncSceneMessage;
import app.chat.message.SendSingleChatMessage;
import app.chat.message.SendVideoChatCommandMessage;
import app.im.message.ConnectionErrorCode;
import app.im.message.MessageType;
import app.login.UserManager;
import app.message.handler.EventHandler;
import app.net.connection.ConnectionProvider;
import app.net.connection.NettyConnection;
import app.net.message.base.Message2;
import app.push.handler.CallInviteHandler;
import app.push.handler.ChatNoticeHandler;
import app.push.handler.ForwardHandler;
import app.push.handler.GiftPushHandler;
import app.push.handler.ImMessageHandler;
import app.push.handler.PassThroughHandler;
import app.push.handler.VideoInviteHandler;
import app.push.handler.VipLevelHandler;
import app.util.log.Logger;
import im.session.Session;
import im.session.StateListener;

/**
 * 长连接入口：页面通过它登录、断开 IM，切换心跳模式，发送通话命令、场景和日志；
 * 收到的推送消息按类型分发给 app.push.handler 里的 EventHandler。
 */
public class ChatConnection implements StateListener {

    public static volatile ChatConnection instance;
    /**
     * connection -> facade, so that the MessageHandler of a channel finds its dispatcher
     */
    public static final Map<NettyConnection, ChatConnection> CONNECTIONS = new ConcurrentHashMap<>();

    public final NettyConnection connection;
    /**
     * the user of this connection; the signed-in user of UserManager when created by getInstance
     */
    public Session session;
    /**
     * 消息类型 -> 处理类
     */
    public final Map<Integer, EventHandler> handlers = new HashMap<>();
    /**
     * msgIds already dispatched: a message resent by the server before our ack reached it is
     * acked again but handled once
     */
    public final Map<Integer, Boolean> recentMsgIds = new LinkedHashMap<Integer, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Boolean> eldest) {
            return size() > 256;
        }
    };
    public volatile ConnectionErrorCode state = ConnectionErrorCode.DISCONNECTED;
    /**
     * true between login and disconnect (or a kick-out / token error)
     */
    public volatile boolean started;
    /**
     * 心跳模式：0 前台，-1 后台
     */
    public volatile int heartbeatMode;

    public static ChatConnection getInstance() {
        if (instance == null) {
            synchronized (ChatConnection.class) {
                if (instance == null) {
                    instance = new ChatConnection(ConnectionProvider.getConnection(), null);
                }
            }
        }
        return instance;
    }

    /**
     * @param session null for the signed-in user of UserManager, set up by init/login
     */
    public ChatConnection(NettyConnection connection, Session session) {
        this.connection = connection;
        this.session = session;
        handlers.put(MessageType.RECV_SINGLE_CHAT.getMsgType(), new ChatNoticeHandler());
        handlers.put(MessageType.RECV_VIDEO_CHAT_COMMAND.getMsgType(), new ImMessageHandler());
        handlers.put(MessageType.RECV_GIFT.getMsgType(), new GiftPushHandler());
        handlers.put(MessageType.RECV_VIDEO_CHAT_REQUEST.getMsgType(), new CallInviteHandler());
        handlers.put(MessageType.RECV_MATCH_VIDEO_CHAT_REQUEST.getMsgType(), new VideoInviteHandler());
        handlers.put(MessageType.REC_UPDATE_MONEY.getMsgType(), new ForwardHandler());
        handlers.put(MessageType.REC_SYS_NOTIFICATION.getMsgType(), new VipLevelHandler());
        handlers.put(MessageType.UPDATE_APP.getMsgType(), new PassThroughHandler());
        connection.setListener(this);
        if (session != null) {
            connection.setSession(session);
        }
        CONNECTIONS.put(connection, this);
    }

    public static ChatConnection of(NettyConnection connection) {
        return CONNECTIONS.get(connection);
    }

    /**
     * 初始化并登录 IM（App 启动、主页面恢复、登录成功后调用）
     */
    public void init(Context context) {
        login(context);
    }

    /**
     * 登录 IM：有 session 时连接 UserManager 里的 IM 服务器并握手；已连接时什么也不做。
     */
    public void login(Context context) {
        if (session == null) {
            session = new UserSession(context.getApplicationContext());
            connection.setSession(session);
        }
        if (TextUtils.isEmpty(session.getUserId()) || TextUtils.isEmpty(session.getToken())) {
            Logger.log("IM", "未登录，不连接IM");
            return;
        }
        Set<String> servers = UserManager.getInstance().getImUrls();
        connection.login(session.getUserId(), session.getToken(), servers);
        started = true;
        connection.connect();
        connection.setTimeout(heartbeatMode);
    }

    /**
     * 断开 IM，直到下一次 init/login
     */
    public void disconnect() {
        started = false;
        connection.close();
    }

    /**
     * Reports the user's current status and scene to the server at once (a heartbeat out of turn).
     */
    public void pause() {
        if (started && !connection.isClosed()) {
            connection.reset();
        }
    }

    /**
     * Brings the IM connection back if it dropped, then reports the current status.
     */
    public void resume() {
        if (started) {
            connection.connect();
            connection.reset();
        }
    }

    /**
     * 心跳模式：0 前台，-1 后台。Before login the mode is only kept (the connection would otherwise try to
     * connect without a user); login applies it.
     */
    public void setInterval(int mode) {
        heartbeatMode = mode;
        if (started) {
            connection.setTimeout(mode);
        }
    }

    /**
     * 发送通话命令（1009）：action 见 CallCommandMessage
     */
    public void sendTextMessage(int action, String cid, String aid, int reason) {
        send(new SendVideoChatCommandMessage(action, cid, aid, reason), true);
    }

    /**
     * 发送功能场景（1023）
     */
    public void sendScene(int scene, String aid) {
        send(new SendFuncSceneMessage(scene, aid), false);
    }

    /**
     * 发送用户行为日志（1035）
     */
    public void sendCommand(int logType, String data) {
        send(new ClientLogMessage(logType, data), false);
    }

    /**
     * 场景切换（1019）：原场景，新场景
     */
    public void sendIntPair(int oldScene, int newScene) {
        send(new ChangeSceneMessage(oldScene, newScene), false);
    }

    /**
     * 通话中的文字消息（1007），type 1 = 通话中
     */
    public void sendGroupMessage(GroupMsgModel model, int type) {
        String name = model.userInfo != null ? model.userInfo.name : UserManager.getInstance().getName();
        send(new SendSingleChatMessage(model.msgType, model.msgBody, type, model.toUid, name), true);
    }

    public void send(Message2 message, boolean track) {
        if (!started) {
            Logger.log("IM", "IM未登录，消息未发送 " + message);
            return;
        }
        connection.sendPacket(message, track);
    }

    /**
     * Hands a pushed message to the handler registered for its type, off the network thread.
     */
    public void dispatch(final Message2 message) {
        synchronized (recentMsgIds) {
            if (recentMsgIds.put(message.getHeader().getMsgId(), Boolean.TRUE) != null) {
                Logger.log("IM", "重复消息，忽略 " + message);
                return;
            }
        }
        final EventHandler handler = handlers.get(message.getMsgType());
        if (handler == null) {
            Logger.log("IM", "没有处理类 " + message);
            return;
        }
        connection.getExecutorManager().executeBackup(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.dispatch(message);
                } catch (Throwable e) {
                    Logger.log("IM", "处理消息出错 " + message + " reason:" + e);
                }
            }
        });
    }

    @Override
    public void onStateChanged(ConnectionErrorCode errorCode) {
        Logger.log("IM", "连接状态 " + errorCode);
        state = errorCode;
        if (errorCode == ConnectionErrorCode.KICK_OUT || errorCode == ConnectionErrorCode.TOKEN_INCORRECT) {
            // The connection closes itself; nothing reconnects until the next init/login.
            started = false;
        }
    }
}
