/*
 * Builds each new channel's pipeline from a frame decoder, a frame encoder and MessageHandler.
 * MessageHandler is registered under its simple class name so ImConnection.stopHeartbeat can look
 * it up and insert the heartbeat handler before it.
 */
package im.connect;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;

import app.net.connection.NettyConnection;
import app.im.core.netty.decoder.FrameDecoder;
import app.im.core.netty.encoder.FrameEncoder;
import app.im.core.netty.handler.MessageHandler;

public class PipelineInitializer extends ChannelInitializer<Channel> {
    public final NettyConnection connection;

    public PipelineInitializer(NettyConnection connection) {
        this.connection = connection;
    }

    @Override
    public void initChannel(Channel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        //粘包拆包解码
        pipeline.addLast(new FrameDecoder());
        //编码
        pipeline.addLast(new FrameEncoder());
        //消息读取
        pipeline.addLast(MessageHandler.class.getSimpleName(), new MessageHandler(connection));
    }

}
