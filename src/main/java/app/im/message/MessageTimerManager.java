/*
 * Tracks each outgoing message that still awaits confirmation, keyed by the msgId in its header,
 * and gives it a ResendTimer that keeps resending it over the shared NettyConnection. addMessage
 * starts tracking, removeMessage and cancelByType cancel and drop timers, and resendAll pushes
 * every tracked message out at once.
 */
package app.im.message;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.connection.NettyConnection;
import app.net.message.base.Message2;
import app.util.log.Logger;

public class MessageTimerManager {
    public NettyConnection client;
    /**
     * 定时器列表  消息ID -》定时器
     */
    public Map<Integer, ResendTimer> timers = new ConcurrentHashMap<>();

    public MessageTimerManager(NettyConnection client) {
        this.client = client;
    }

    /**
     * 添加一个消息，这个消息在一定时间后会自动重发，心跳和服务器ACK消息除外
     */
    public void addMessage(Message2 message) {
        int type = message.getMsgType();

        // Heartbeats and server ACKs get no timer, so they are sent once and never retried.
        if (type == MessageType.HEARTBEAT.getMsgType() || type == MessageType.SERVER_RECEIVED_ACK.getMsgType()) {
            return;
        }

        // Only one handshake stays pending: earlier handshake timers are cancelled and dropped
        // before the new one is added.
        if (type == MessageType.HANDSHAKE.getMsgType()) {
            cancelByType(type);
        }

        int msgId = message.getHeader().getMsgId();

        // A msgId already present keeps its first timer and message; adding a second message with
        // msgId 7 while 7 is pending leaves the second untracked.
        if (!timers.containsKey(msgId)) {
            ResendTimer t = new ResendTimer(client, message);
            timers.put(msgId, t);
        }

        Logger.log("IM", "添加消息到发送超时管理器，message=" + message.getHeader().getMsgId()
                + "\t当前管理器消息数：" + timers.size());

    }

    public void cancelByType(int type) {
        Iterator<Map.Entry<Integer, ResendTimer>> it = timers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ResendTimer> entry = it.next();
            ResendTimer t = entry.getValue();
            if(t.getMessage().getMsgType()==type) {
                t.cancel();
                it.remove();
            }
        }

    }

    /**
     * 移除一个重发定时器
     * @param msgId    对应消息头里面的msgId
     */
    public void removeMessage(int msgId) {
        // remove returns null for an unknown or already removed msgId, so repeated calls do
        // nothing.
        ResendTimer t = timers.remove(msgId);
        if (t != null) {
            Message2 message = t.getMessage();
            t.cancel();
            Logger.log("IM", "从发送消息管理器移除消息，message=" + message.getHeader().getMsgId());
        }
    }

    /**
     * 重发所有待确认的消息
     */
    synchronized public void resendAll() {
        Iterator<Map.Entry<Integer, ResendTimer>> it = timers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ResendTimer> entry = it.next();
            ResendTimer t = entry.getValue();
            // Calls resend directly, bypassing the one-second gap and retry counter kept in
            // RetryTask.
            t.resend();
        }
    }
}
