package app.im.core.netty.encoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import app.net.message.base.Message2;
import app.net.message.base.MessageHeader;

/**
 * 编码：一帧 = 4 字节长度（大端，后面的字节数）+ 11 字节消息头 + protobuf 消息体。
 * FrameDecoder 按同样的格式拆包。
 */
public class FrameEncoder extends MessageToByteEncoder<Message2> {

    /**
     * 长度字段本身的字节数
     */
    public static final int LENGTH_FIELD_LENGTH = 4;

    /**
     * 消息头长度：1 字节长度 + 4 字节 msgId + 2 字节 msgType + 4 字节时间戳
     */
    public static final int HEADER_LENGTH = 1 + 4 + 2 + 4;

    @Override
    protected void encode(ChannelHandlerContext ctx, Message2 msg, ByteBuf out) {
        writeFrame(msg.getHeader(), msg.encodeBody(), out);
    }

    /**
     * Writes one frame: the length of header and body, the header, then the body (may be empty).
     */
    public static void writeFrame(MessageHeader header, byte[] body, ByteBuf out) {
        if (body == null) {
            body = new byte[0];
        }
        out.writeInt(HEADER_LENGTH + body.length);
        header.encode(out);
        out.writeBytes(body);
    }
}
