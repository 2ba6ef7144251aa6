/*
 * Cuts the inbound byte stream into frames with Netty's length-field decoder, reads each frame's
 * header, skips header bytes beyond the known layout, and turns the rest into a Message2 chosen by
 * the header's message type. A frame that yields no message is still consumed, and nothing is
 * passed downstream for it.
 */
package app.im.core.netty.decoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.internal.logging.InternalLogger;
import io.netty.util.internal.logging.InternalLoggerFactory;

import app.im.core.netty.encoder.FrameEncoder;
import app.im.message.MessageType;
import app.net.message.base.Message2;
import app.net.message.base.MessageHeader;

/**
 * 粘包拆包解码：按 4 字节长度字段切出一帧，读 11 字节消息头，再按 msgType 找到消息类解码消息体。
 * 帧格式见 FrameEncoder。
 */
public class FrameDecoder extends LengthFieldBasedFrameDecoder {

    public static final InternalLogger LOG = InternalLoggerFactory.getInstance(FrameDecoder.class);

    /**
     * 单帧最大长度
     */
    public static final int MAX_FRAME_LENGTH = 1024 * 1024;

    public FrameDecoder() {
        // Offset 0, 4-byte length, no adjustment, strip 4: a length field of 31 (11 header + 20
        // body) waits for 35 bytes and hands on the 31 after the field; a length above
        // MAX_FRAME_LENGTH makes Netty fail the frame.
        super(MAX_FRAME_LENGTH, 0, FrameEncoder.LENGTH_FIELD_LENGTH, 0, FrameEncoder.LENGTH_FIELD_LENGTH);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        // Null means a full frame has not arrived yet; Netty calls again when more bytes come in.
        if (frame == null) {
            return null;
        }
        try {
            MessageHeader header = new MessageHeader();
            header.decode(frame);
            // A longer header than the 11 bytes read carries fields this client does not know.
            int extra = header.getHeaderLength() - FrameEncoder.HEADER_LENGTH;
            if (extra > 0) {
                // Example: a header length of 14 skips 3 bytes; Math.min keeps a short frame from
                // reading past its end, and a length below 11 skips nothing.
                frame.skipBytes(Math.min(extra, frame.readableBytes()));
            }
            byte[] body = new byte[frame.readableBytes()];
            frame.readBytes(body);
            return newMessage(header, body);
        } finally {
            // The frame is a retained slice owned by this method, so it is released on every path,
            // including when decoding throws.
            frame.release();
        }
    }

    /**
     * 根据消息类型创建消息并解码消息体；未知类型返回 null（丢弃）。
     */
    protected Object newMessage(MessageHeader header, byte[] body) {
        Class<?> handlerClass = MessageType.getHandlerClass(header.getMsgType());
        if (handlerClass == null) {
            LOG.info("IM unknown message type " + header.getMsgType() + ", dropped");
            return null;
        }
        Message2 message;
        try {
            // The type needs a public no-argument constructor; if creation fails, the frame is
            // logged and dropped like an unknown type.
            message = (Message2) handlerClass.newInstance();
        } catch (Exception e) {
            LOG.info("IM message type " + header.getMsgType() + " cannot be received: " + e);
            return null;
        }
        message.setHeader(header);
        message.decodeBody(body);
        return message;
    }
}
