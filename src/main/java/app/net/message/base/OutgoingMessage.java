/*
 * Base for send-only messages: decodeBody does nothing, so subclasses implement just encodeBody
 * and getType.
 */
package app.net.message.base;

/**
 * Desc   : 仅发送的消息
 */
public abstract class OutgoingMessage extends Message2 {

    @Override
    public void decodeBody(byte[] buffer) {
    }
}
