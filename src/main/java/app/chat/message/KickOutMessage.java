/*
 * Receives a kick-out notice: decodeBody parses the body as a protobuf StatusMessage, and handlers
 * recognise the notice by its KICK_OUT type. A parse failure is printed rather than thrown. With
 * no toString override, logs show the base Message{header=...} text.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 被踢通知
 */
public class KickOutMessage extends EmptyBodyMessage {

    @Override
    public void decodeBody(byte[] inBuffer) {
        try {
            ChatMessageProto.StatusMessage status = ChatMessageProto.StatusMessage.parseFrom(inBuffer);
            if (status != null) {
                status.getCode();
                status.getMsg();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.KICK_OUT.getMsgType();
    }
}
