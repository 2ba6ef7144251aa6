/*
 * Sends a one-to-one text chat message: the constructor takes the content type, text, direction,
 * aid and name, and adds a random UUID as mid and the current time in seconds as timestamp.
 * encodeBody serializes seven fields into a protobuf ChatMessage, the same message
 * RecvSingleChatMessage decodes. Null text fields are replaced with empty strings.
 */
package app.chat.message;

import java.util.UUID;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 发送文字聊天消息
 */

public class SendSingleChatMessage extends OutgoingMessage {
    /**
     * 聊天内容的类型
     */
    public int msgContentType;

    /**
     * 聊天消息
     */
    public String msg;
    /**
     * 消息方向
     */
    public int type;
    /**
     * 消息id
     */
    public String aid;
    /**
     * 头像
     */
    public String head;
    /**
     * 名称
     */
    public String name;
    /**
     * 时长
     */
    public String duration;
    /**
     * 时间戳（秒）
     */
    public int timestamp;
    /**
     * 是否关注
     */
    public boolean followed;
    /**
     * 自定义消息id
     */
    public String mid;

    /**
     * @param msgContentType 聊天内容的类型
     * @param msg            聊天消息
     * @param type           消息方向
     * @param aid            消息id
     * @param name           名称
     */
    public SendSingleChatMessage(int msgContentType, String msg,
                                 int type, String aid, String name) {
        this.msgContentType = msgContentType;
        this.msg = msg;
        this.type = type;
        this.aid = aid;
        this.name = name;
        // Each instance gets its own random UUID, so re-sending the same object keeps its mid,
        // while a new object gets a new one.
        this.mid = UUID.randomUUID().toString();
        // Integer division truncates milliseconds to whole seconds; for example, 1234567 ms gives
        // 1234, which is then cast to int.
        this.timestamp = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public String toString() {
        return "发送文字聊天消息{" +
                "header=" + header +
                ", msgContentType=" + msgContentType +
                ", msg='" + msg + '\'' +
                ", type=" + type +
                ", aid='" + aid + '\'' +
                ", head='" + head + '\'' +
                ", name='" + name + '\'' +
                ", duration='" + duration + '\'' +
                ", timestamp=" + timestamp +
                ", isFollowed=" + followed +
                ", mid='" + mid + '\'' +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        ChatMessageProto.ChatMessage.Builder chatMessage = ChatMessageProto.ChatMessage.newBuilder();
        // Null aid, name and msg are sent as empty strings because protobuf builders reject null;
        // mid is never null because the constructor always sets it.
        chatMessage.setAid(aid == null ? "" : aid);
        chatMessage.setMsgContentType(msgContentType);
        chatMessage.setName(name == null ? "" : name);
        chatMessage.setTimestamp(timestamp);
        // This is the direction field, distinct from getType(), which returns the SEND_SINGLE_CHAT
        // message kind.
        chatMessage.setType(type);
        chatMessage.setMid(mid);
        chatMessage.setMsg(msg == null ? "" : msg);
        return chatMessage.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.SEND_SINGLE_CHAT.getMsgType();
    }
}
