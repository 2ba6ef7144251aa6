/*
 * Receives the reply to the client's handshake: decodeBody parses the body as a protobuf Status2
 * and copies its code and message into public fields, with code also exposed through getCode. If
 * the bytes are malformed, the exception is printed and code stays 0 and message stays null.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 接收握手响应
 */

public class HandshakeAckMessage extends EmptyBodyMessage {
    public int code;
    public String message;

    /**
     * No arguments are needed because all state arrives through decodeBody; the base constructor
     * still builds a new header of type HANDSHAKE_ACK, which setHeader can replace.
     */
    public HandshakeAckMessage() {
    }

    @Override
    public String toString() {
        return "收到握手消息响应{" +
                "header=" + header +
                ", mCode=" + code +
                ", mMessage='" + message + '\'' +
                '}';
    }

    @Override
    public void decodeBody(byte[] inBuffer) {
        try {
            ChatMessageProto.Status2 handshakeAck = ChatMessageProto.Status2.parseFrom(inBuffer);
            if (handshakeAck != null) {
                code = handshakeAck.getCode();
                message = handshakeAck.getMsg();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.HANDSHAKE_ACK.getMsgType();
    }

    public int getCode() {
        return code;
    }
}
