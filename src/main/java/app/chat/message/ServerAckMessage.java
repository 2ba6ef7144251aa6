/*
 * Receives the server's confirmation for a sent message: decodeBody parses the body as a protobuf
 * MessageHeader and keeps its msgId. On a malformed body the exception is printed and msgId stays
 * 0.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 消息发送确认类
 */
public class ServerAckMessage extends EmptyBodyMessage {

    /**
     * 消息id
     */
    public int msgId;

    @Override
    public String toString() {
        return "收到消息发送确认{" +
                "header=" + header +
                ", msgId=" + msgId +
                '}';
    }

    @Override
    public void decodeBody(byte[] inBuffer) {
        try {
            // This MessageHeader is the protobuf type from ChatMessageProto, not the frame header
            // class in app.net.message.base.
            ChatMessageProto.MessageHeader msgHeader = ChatMessageProto.MessageHeader.parseFrom(inBuffer);
            if (msgHeader != null) {
                msgId = msgHeader.getMsgId();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.SERVER_RECEIVED_ACK.getMsgType();
    }
}
