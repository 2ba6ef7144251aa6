/*
 * Receives a server heartbeat with no body: decodeBody ignores its bytes and encoding yields zero
 * bytes, so the RECV_SERVER_HEARTBEAT header type alone carries the meaning.
 */
package app.net.message.base;

import app.im.message.MessageType;

/**
 * 服务端下发的心跳消息，只收不发
 */

public class ServerHeartbeatMessage extends EmptyBodyMessage {

    @Override
    public String toString() {
        return "收到服务端心跳消息{" +
                "header=" + header +
                '}';
    }

    @Override
    public int getType() {
        return MessageType.RECV_SERVER_HEARTBEAT.getMsgType();
    }

    @Override
    public void decodeBody(byte[] inBuffer) {

    }
}
