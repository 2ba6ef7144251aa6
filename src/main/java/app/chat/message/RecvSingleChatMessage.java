/*
 * Receives a one-to-one text chat message: decodeBody parses the body as a protobuf ChatMessage,
 * the same message SendSingleChatMessage encodes, and copies its fields into public fields for
 * display code. Compared with the sender, this class adds device and vipLevel. It also stores the
 * timestamp as milliseconds in a long, converted from the seconds carried on the wire. A malformed
 * body is printed and leaves every field at its default.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 接收文字聊天消息
 */

public class RecvSingleChatMessage extends EmptyBodyMessage {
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
     * 时间戳（毫秒）
     */
    public long timestamp;
    /**
     * 是否关注
     */
    public boolean followed;
    /**
     * 自定义消息id
     */
    public String mid;
    /**
     * 设备来源
     */
    public int device;
    /**
     * VIP 等级
     */
    public int vipLevel;

    @Override
    public String toString() {
        return "收到文字聊天消息{" +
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
                ", device='" + device + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                '}';
    }

    @Override
    public void decodeBody(byte[] inBuffer) {
        try {
            // Fields are copied only after parsing succeeds, so an invalid body leaves all of them
            // untouched.
            ChatMessageProto.ChatMessage message = ChatMessageProto.ChatMessage.parseFrom(inBuffer);
            if (message != null) {
                msgContentType = message.getMsgContentType();
                msg = message.getMsg();
                // This is the direction value from the body; it is not the message kind that
                // getType() returns.
                type = message.getType();
                aid = message.getAid();
                head = message.getHead();
                name = message.getName();
                duration = message.getDuration();
                followed = message.getFollowed();
                mid = message.getMid();
                // The timestamp arrives in seconds; because the field is a long, the multiply by
                // 1000 below runs in long arithmetic, so 90 becomes 90000 milliseconds.
                timestamp = message.getTimestamp();
                // 秒转毫秒
                timestamp = timestamp * 1000;
                device = message.getDevice();
                vipLevel = message.getVipLevel();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.RECV_SINGLE_CHAT.getMsgType();
    }
}
