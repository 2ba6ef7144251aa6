/*
 * Reacts to idle events from an IdleStateHandler placed ahead of it: writer idleness calls
 * connection.reset(), and reader idleness closes the channel.
 */
package app.im.core.netty.handler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import app.net.connection.NettyConnection;
import app.util.log.Logger;

/**
 * 心跳管理：ImConnection.stopHeartbeat 把它和 IdleStateHandler（读超时 3 个周期，写空闲 1 个周期）
 * 一起放在 MessageHandler 前面。写空闲时发送心跳；读超时（服务器 3 个周期没有任何消息）时关闭
 * channel，MessageHandler.channelInactive 随后重连。
 */
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {
    /**
     * Shared with the MessageHandler of the same pipeline; this handler only calls reset on it.
     */
    public final NettyConnection connection;

    public HeartbeatHandler(NettyConnection connection) {
        this.connection = connection;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            if (state == IdleState.WRITER_IDLE) {
                //发送心跳
                connection.reset();
            } else if (state == IdleState.READER_IDLE) {
                //心跳超时，关闭连接后重连
                Logger.log("IM", "心跳超时，关闭channel");
                ctx.close();
            }
            // Idle events are consumed here: an ALL_IDLE event gets no action and is not passed
            // on.
            return;
        }
        // Events that are not idle events continue down the pipeline.
        super.userEventTriggered(ctx, evt);
    }
}
