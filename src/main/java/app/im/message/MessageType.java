/*
 * Defines the integer type codes carried in message headers and maps received codes to the class
 * that handles them. Callers compare raw ints against getMsgType, as the timer manager does to
 * skip heartbeats and server ACKs, and getHandlerClass turns a received code into a handler class
 * through a chain of such comparisons. The nested MsgContentType lists content kinds with their
 * own separate code space.
 */
package app.im.message;

import app.chat.message.CallCommandMessage;
import app.chat.message.CallRequestMessage;
import app.chat.message.ChangeSceneMessage;
import app.chat.message.GiftMessage;
import app.chat.message.HandshakeAckMessage;
import app.chat.message.HandshakeMessage;
import app.chat.message.HeartbeatAckMessage;
import app.chat.message.KickOutMessage;
import app.chat.message.MatchMessage;
import app.chat.message.MessageAck;
import app.chat.message.RecUpdateMoneyMessage;
import app.chat.message.RecvSingleChatMessage;
import app.chat.message.SendVideoChatCommandMessage;
import app.chat.message.ServerAckMessage;
import app.chat.message.SystemNotificationMessage;
import app.chat.message.UpdateAppMessage;
import app.net.message.base.ServerHeartbeatMessage;

/**
 * 消息类型
 */
public enum MessageType {

    /**
     * 握手
     */
    HANDSHAKE(1001),
    /**
     * 握手，返回数据
     */
    HANDSHAKE_ACK(1002),
    /**
     * 心跳
     */
    HEARTBEAT(1003),
    /**
     * 心跳回应
     */
    HEARTBEAT_ACK(1004),
    /**
     * 客户端收到消息后回应的ACK
     */
    CLIENT_RECEIVED_ACK(1005),
    /**
     * 服务器收到消息后回应的ACK
     */
    SERVER_RECEIVED_ACK(1006),
    /**
     * 发送单聊消息
     */
    SEND_SINGLE_CHAT(1007),
    /**
     * 接收单聊消息
     */
    RECV_SINGLE_CHAT(1008),
    /**
     * 发送视频聊天命令
     */
    SEND_VIDEO_CHAT_COMMAND(1009),

    /**
     * 接收视频聊天命令
     */
    RECV_VIDEO_CHAT_COMMAND(1010),
    /**
     * 发送礼物
     */
    SEND_GIFT(1011),
    /**
     * 接收礼物
     */
    RECV_GIFT(1012),
    /**
     * 发送视频聊天请求
     */
    SEND_VIDEO_CHAT_REQUEST(1013),
    /**
     * 接收视频聊天请求
     */
    RECV_VIDEO_CHAT_REQUEST(1014),
    /**
     * 踢出
     */
    KICK_OUT(1016),
    /**
     * 服务器心跳
     */
    RECV_SERVER_HEARTBEAT(1018),
    /**
     * 切换场景
     */
    CHANGE_SCENE(1019),
    /**
     * 接收匹配视频聊天请求
     */
    RECV_MATCH_VIDEO_CHAT_REQUEST(1022),
    /**
     * 发送功能场景
     */
    SEND_FUNC_SCENE(1023),

    /**
     * 更新用户余额
     */
    REC_UPDATE_MONEY(1026),


    /**
     * 系统通知
     */
    REC_SYS_NOTIFICATION(1030),

    /**
     * 客户端日志
     */
    CLIENT_LOG(1035),

    /**
     * 检测新版本
     */
    UPDATE_APP(1038),

    /**
     * The lone semicolon ends the constant list; codes are not contiguous, so values such as 1015,
     * 1017 or 1020 have no constant.
     */
    ;

    /**
     * Wire value compared against the type in a message header; every constant here has a distinct
     * value.
     */
    public int msgType;

    MessageType(int msgType) {
        this.msgType = msgType;
    }


    /**
     * 获取消息体消息类型
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * 获取接收到消息后的处理类
     *
     * @return 可能返回null，请注意
     */
    public static Class<?> getHandlerClass(int msgType) {
        // Matching is by int value, so any int is accepted. Six constants have no branch and
        // return null, as unknown codes do: HEARTBEAT, SEND_SINGLE_CHAT, SEND_GIFT,
        // SEND_VIDEO_CHAT_REQUEST, SEND_FUNC_SCENE and CLIENT_LOG. For example 1008 yields
        // RecvSingleChatMessage.class while 1007 yields null.
        if (msgType == HANDSHAKE_ACK.getMsgType()) {
            return HandshakeAckMessage.class;
        } else if (msgType == HEARTBEAT_ACK.getMsgType()) {
            return HeartbeatAckMessage.class;
        } else if (msgType == HANDSHAKE.getMsgType()) {
            return HandshakeMessage.class;
        } else if (msgType == CLIENT_RECEIVED_ACK.getMsgType()) {
            return MessageAck.class;
        } else if (msgType == SERVER_RECEIVED_ACK.getMsgType()) {
            return ServerAckMessage.class;
        } else if (msgType == RECV_SINGLE_CHAT.getMsgType()) {
            return RecvSingleChatMessage.class;
        } else if (msgType == SEND_VIDEO_CHAT_COMMAND.getMsgType()) {
            // SEND_VIDEO_CHAT_COMMAND is the only SEND_ code that has a handler class here.
            return SendVideoChatCommandMessage.class;
        } else if (msgType == RECV_VIDEO_CHAT_COMMAND.getMsgType()) {
            return CallCommandMessage.class;
        } else if (msgType == RECV_GIFT.getMsgType()) {
            return GiftMessage.class;
        } else if (msgType == RECV_VIDEO_CHAT_REQUEST.getMsgType()) {
            return CallRequestMessage.class;
        } else if (msgType == KICK_OUT.getMsgType()) {
            return KickOutMessage.class;
        } else if (msgType == RECV_SERVER_HEARTBEAT.msgType) {
            return ServerHeartbeatMessage.class;
        } else if (msgType == RECV_MATCH_VIDEO_CHAT_REQUEST.msgType) {
            return MatchMessage.class;
        } else if (msgType == CHANGE_SCENE.msgType) {
            return ChangeSceneMessage.class;
        } else if (msgType == REC_UPDATE_MONEY.msgType) {
            return RecUpdateMoneyMessage.class;
        } else if (msgType == REC_SYS_NOTIFICATION.msgType) {
            return SystemNotificationMessage.class;
        } else if (msgType == UPDATE_APP.msgType) {
            return UpdateAppMessage.class;
        }
        // Callers must handle null before using the returned class.
        return null;
    }

    /**
     * 消息内容类型
     */
    public enum MsgContentType {
        /**
         * 文字
         */
        TEXT(1),
        /**
         * 语音
         */
        VOICE(2),
        /**
         * 图片
         */
        IMAGE(3),
        /**
         * 视频
         */
        VIDEO(4),
        /**
         * 感谢信
         */
        THANKS_MSG(10),
        /**
         * 礼物
         */
        GIFT(21),
        /**
         * 通话
         */
        CALL(22);


        /**
         * Content-kind code, independent of msgType: TEXT to VIDEO use 1 to 4, then THANKS_MSG 10,
         * GIFT 21 and CALL 22; this enum offers no lookup from an int.
         */
        public int msgContentType;

        MsgContentType(int msgContentType) {
            this.msgContentType = msgContentType;
        }

        public int getMsgContentType() {
            return msgContentType;
        }
    }

}
