/*
 * Routes each decoded Message2 by its type: handshake responses, server ACKs, kick-outs and
 * heartbeat responses are handled against the NettyConnection, and all other messages are
 * acknowledged and then handed to the ChatConnection tied to that connection. The lifecycle
 * callbacks pass the ChannelHandlerContext to the connection, and exceptions close the channel,
 * which in turn leads to channelInactive.
 */
package app.im.core.netty.handler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import app.chat.message.HandshakeAckMessage;
import app.chat.message.HeartbeatAckMessage;
import app.chat.message.KickOutMessage;
import app.chat.message.MessageAck;
import app.chat.message.ServerAckMessage;
import app.im.message.ConnectionErrorCode;
import app.im.message.MessageType;
import app.net.connection.NettyConnection;
import app.net.connection2.ChatConnection;
import app.net.message.base.Message2;
import app.net.message.base.ServerHeartbeatMessage;
import app.util.log.Logger;

/**
 * 消息读取：处理连接自身的消息（握手响应、心跳响应、服务器ACK、踢下线），
 * 其余推送消息先回 CLIENT_RECEIVED_ACK，再交给 ChatConnection 分发到各个 EventHandler。
 * Channel 的生命周期通过 NettyConnection 通知连接：加入 pipeline 时成为当前 channel，断开时重连。
 */
public class MessageHandler extends SimpleChannelInboundHandler<Message2> {
    public final NettyConnection connection;

    public MessageHandler(NettyConnection connection) {
        this.connection = connection;
    }

    /**
     * The channel becomes the connection's current one as soon as its pipeline is built, before the
     * connect completes, so the handshake sent right after the connect finds it.
     */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) {
        connection.onChannelInactive(ctx);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Logger.log("IM", "channel active " + ctx.channel());
        // The same call as in handlerAdded, so the connection receives this context twice per
        // channel: once when the pipeline is built and again on activation.
        connection.onChannelInactive(ctx);
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Forwards the context to connection.onChannelRead before passing the event on.
        Logger.log("IM", "channel inactive " + ctx.channel());
        //当前channel断开，重连
        connection.onChannelRead(ctx);
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Logger.log("IM", "channel exception, reason:" + cause);
        // Closing the channel fires channelInactive, so any error ends in the same reconnect path
        // as a normal disconnect.
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Message2 message) {
        Logger.log("IM", "收到消息 " + message);
        if (message instanceof HandshakeAckMessage) {
            // Runs before the code is checked, so it applies to both accepted and rejected
            // handshakes.
            connection.getMessage().cancelByType(MessageType.HANDSHAKE.getMsgType());
            // Only code 0 counts as success; any other value is handled as TOKEN_INCORRECT.
            if (((HandshakeAckMessage) message).getCode() == 0) {
                //握手成功，开始心跳，重发未确认的消息
                connection.stopHeartbeat();
                connection.getMessage().resendAll();
            } else {
                connection.handleErrorCode(ConnectionErrorCode.TOKEN_INCORRECT);
            }
        } else if (message instanceof ServerAckMessage) {
            // A server ACK names the msgId of a message this client sent, which is then dropped
            // from the connection's message store.
            connection.getMessage().removeMessage(((ServerAckMessage) message).msgId);
        } else if (message instanceof KickOutMessage) {
            //被踢下线
            connection.onChannelActive(ctx);
        } else if (message instanceof HeartbeatAckMessage || message instanceof ServerHeartbeatMessage) {
            // Any read resets the reader-idle timer; nothing else to do.
        } else {
            // The receipt ACK is sent before dispatch and is built from the incoming header's
            // msgId and the message's type.
            connection.sendPacket(new MessageAck(message.getHeader().getMsgId(), message.getMsgType()), false);
            // If no ChatConnection is found, the message has still been acknowledged but reaches
            // no EventHandler.
            ChatConnection chatConnection = ChatConnection.of(connection);
            if (chatConnection != null) {
                chatConnection.dispatch(message);
            }
        }
    }
}
