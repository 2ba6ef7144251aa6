/*
 * Supplies a zero-length encoded body; subclasses still define decodeBody.
 */
package app.net.message.base;

/**
 * Desc   : 消息体为空消息类型
 */
public abstract class EmptyBodyMessage extends Message2 {

    @Override
    public byte[] encodeBody() {
        return new byte[0];
    }

}
