/*
 * Describes the fixed 11-byte frame header: encode writes headerLength, msgId, msgType and
 * timestamp as 1, 4, 2 and 4 bytes, and decode reads them back in the same order. The msgType
 * constructor fills a header for sending, while the no-argument one leaves zeros for decode to
 * fill.
 */
package app.net.message.base;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.CodecException;

import java.util.Random;

import app.login.UserManager;

/**
 * Desc   : 消息头
 * 1、 标准头
 * 2、 标识不同消息
 */
public class MessageHeader {

    /**
     * 消息头长度：1 字节长度 + 4 字节 msgId + 2 字节 msgType + 4 字节时间戳
     */
    public int headerLength;

    /**
     * 消息id：高16位为时间戳，低16位为随机数
     */
    public int msgId;

    /**
     * 请求类型，跟业务相关，业务id
     */
    public int msgType;

    /**
     * 时间戳，相对 UserManager 记录时间的秒数
     */
    public int timestamp;

    public MessageHeader(int msgType) {
        headerLength = 1 + 4 + 2 + 4;
        Random random = new Random();
        // Counts seconds since the time UserManager records; for example, 125000 ms later gives
        // 125.
        timestamp = (int) ((System.currentTimeMillis() - UserManager.getInstance().getTimestamp()) / 1000);
        // 时间戳放在高16位，低16位为随机数
        msgId = (timestamp << 16) | (random.nextInt(65535));
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return "{" +
                "msgId=" + msgId +
                ", msgType=" + msgType +
                ", timestamp=" + timestamp +
                '}';
    }

    public MessageHeader() {
    }

    public void decode(ByteBuf inBuffer) {
        headerLength = inBuffer.readUnsignedByte();
        // A declared length below 11 throws CodecException; a larger one is accepted, but only the
        // fixed 11 bytes of fields are read.
        if (headerLength < (1 + 4 + 2 + 4))
            throw new CodecException("header length less then {}" + (1 + 4 + 2 + 4));
        msgId = inBuffer.readInt();
        // msgType is read as an unsigned 2-byte value from 0 to 65535, and encode writes only its
        // low 16 bits.
        msgType = inBuffer.readUnsignedShort();
        timestamp = inBuffer.readInt();
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void encode(ByteBuf outBuffer) {
        outBuffer.writeByte(headerLength);
        outBuffer.writeInt(msgId);
        outBuffer.writeShort(msgType);
        outBuffer.writeInt(timestamp);
    }

    public int getMsgId() {
        return msgId;
    }

    public int getHeaderLength() {
        return headerLength;
    }
}
