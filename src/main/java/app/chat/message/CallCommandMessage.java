/*
 * Decodes an incoming call-command notice. decodeBody parses the body bytes as a
 * ChatMessageProto.ActionNotice and copies its action, cid, reason, timestamp and aid into public
 * fields. getType tags the message with the RECV_VIDEO_CHAT_COMMAND type, and toString prints the
 * fields for logs.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 收到通话命令消息
 */
@SuppressWarnings("all")
public class CallCommandMessage extends EmptyBodyMessage{
    public int action;
    public String aid;
    public String cid;//通道id
    public int reason;
    public long timestamp;

    @Override
    public int getType() {
        return MessageType.RECV_VIDEO_CHAT_COMMAND.getMsgType();
    }



    @Override
    public String toString() {
        return "收到通话命令{" +
                "header=" + header +
                ", action=" + action +
                ", cid='" + cid + '\'' +
                ", aid='" + aid + '\'' +
                ", reason=" + reason +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public void decodeBody(byte[] data) {
        // If the bytes are not a valid ActionNotice, the exception is printed and every field
        // keeps the value it had before, which is 0 or null on a fresh instance.
        try {
            ChatMessageProto.ActionNotice actionNotice=ChatMessageProto.ActionNotice.parseFrom(data);
            if (actionNotice!=null){
                action=actionNotice.getAction();
                cid=actionNotice.getCid();
                reason=actionNotice.getReason();
                timestamp=actionNotice.getTimestamp();
                aid=actionNotice.getAid();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
