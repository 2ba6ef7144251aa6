/*
 * Receives the acknowledgement of a client heartbeat, which has no body: decodeBody ignores its
 * input and the inherited encodeBody yields zero bytes, so only the HEARTBEAT_ACK header carries
 * meaning.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;

/**
 * Desc   : 接收心跳响应消息
 */

public class HeartbeatAckMessage extends EmptyBodyMessage {

    @Override
    public String toString() {
        return "收到心跳消息响应{" +
                "header=" + header +
                '}';
    }

    @Override
    public int getType() {
        return MessageType.HEARTBEAT_ACK.getMsgType();
    }

    @Override
    public void decodeBody(byte[] inBuffer) {

    }
}
