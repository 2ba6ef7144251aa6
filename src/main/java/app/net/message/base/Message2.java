/*
 * Abstract base for every message: each instance gets a header built from its own getType, and
 * subclasses turn their body to and from bytes through encodeBody and decodeBody.
 */
package app.net.message.base;

/**
 * Desc   : 基础消息类
 * 1、封装了消息头
 * 2、定义了消息体编解码抽象方法
 */
public abstract class Message2 {

    /**
     * 消息头
     */
    public MessageHeader header;

    /**
     * getType runs here before subclass fields are initialised, so it must return a constant
     * rather than depend on instance state.
     */
    public Message2() {
        header = new MessageHeader(getType());
    }

    @Override
    public String toString() {
        return "Message{" +
                "header=" + header +
                '}';
    }

    /**
     * 获取消息体，子类重写
     */
    public abstract byte[] encodeBody();

    public abstract void decodeBody(byte[] buffer);

    public MessageHeader getHeader() {
        return header;
    }

    public int getMsgType() {
        return header.getMsgType();
    }

    public abstract int getType();

    public void setHeader(MessageHeader messageHeader) {
        header = messageHeader;
    }
}
