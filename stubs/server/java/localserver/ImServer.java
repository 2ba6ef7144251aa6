// The local server's IM socket: Netty on 127.0.0.1, the app's frames (FrameDecoder/FrameEncoder, 11-byte MessageHeader,
// ChatMessageProto bodies); handshake, heartbeat, acks both ways with resends, and delivery to each user's connection.
package localserver;

import com.google.protobuf.InvalidProtocolBufferException;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.proto.ChatMessageProto;
import app.im.core.netty.decoder.FrameDecoder;
import app.im.core.netty.encoder.FrameEncoder;
import app.im.message.MessageType;
import app.net.message.base.MessageHeader;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.AttributeKey;

/**
 * Runs a Netty server on the given host and port whose pipeline closes idle connections, decodes
 * frames into ImFrame, encodes ImFrame back to bytes and passes each frame to Handler. A handshake
 * checks uid and session through State, registers the channel in channels, drops that user's older
 * connection, replays the user's unacked pushes oldest first, then runs random-call matching.
 * Frames from a channel without a handshake, or from one that has been replaced, are ignored.
 * Other handled frames update lastSeen and most of them get a server-received ack that carries the
 * client's msgId. push keeps each message in pending under its msgId until a client-received ack
 * removes it, and resend drops or resends those entries by send count and age.
 */
public class ImServer {

    public static final AttributeKey<String> UID = AttributeKey.valueOf("uid");
    public static final AttributeKey<String> SESSION = AttributeKey.valueOf("session");

    public final State state;
    public final Settings settings;
    public EventLoopGroup boss, workers;
    public Channel serverChannel;
    /** uid -> its current connection */
    public final Map<String, Channel> channels = new ConcurrentHashMap<>();
    /** uid -> msgId -> pushed message not yet acked by the client */
    public final Map<String, Map<Integer, Pending>> pending = new ConcurrentHashMap<>();
    public final AtomicInteger seq = new AtomicInteger();
    /** every frame received, for the log: "uid type" */
    public volatile boolean log = true;

    /** one frame: header and protobuf body */
    public static class ImFrame {
        public final MessageHeader header;
        public final byte[] body;

        public ImFrame(MessageHeader header, byte[] body) {
            this.header = header;
            this.body = body;
        }
    }

    public static class Pending {
        public ImFrame frame;
        public long created, lastSent;
        public int sends;
    }

    /** the app's FrameDecoder, giving the raw frame instead of the app's message classes */
    public static class ServerFrameDecoder extends FrameDecoder {
        @Override
        protected Object newMessage(MessageHeader header, byte[] body) {
            return new ImFrame(header, body);
        }
    }

    public static class ServerFrameEncoder extends MessageToByteEncoder<ImFrame> {
        @Override
        protected void encode(ChannelHandlerContext ctx, ImFrame msg, ByteBuf out) {
            FrameEncoder.writeFrame(msg.header, msg.body, out);
        }
    }

    public ImServer(State state) {
        this.state = state;
        this.settings = state.settings;
    }

    public void start(String host, int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childOption(ChannelOption.TCP_NODELAY, true)
                .childOption(ChannelOption.SO_KEEPALIVE, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new IdleStateHandler(settings.imIdleSeconds, 0, 0));
                        ch.pipeline().addLast(new ServerFrameDecoder());
                        ch.pipeline().addLast(new ServerFrameEncoder());
                        ch.pipeline().addLast(new Handler());
                    }
                });
        serverChannel = b.bind(new InetSocketAddress(host, port)).sync().channel();
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        for (Channel c : channels.values()) {
            c.close();
        }
        channels.clear();
        if (workers != null) {
            workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        }
        if (boss != null) {
            boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    public boolean isOnline(String uid) {
        Channel c = channels.get(uid);
        return c != null && c.isActive();
    }

    public MessageHeader header(int msgType) {
        MessageHeader h = new MessageHeader();
        h.headerLength = FrameEncoder.HEADER_LENGTH;
        h.timestamp = (int) (System.currentTimeMillis() / 1000);
        h.msgId = (h.timestamp << 16) | (seq.incrementAndGet() & 0xffff);
        h.msgType = msgType;
        return h;
    }

    /**
     * Sends a message to the user's connection and keeps it until the client acks it (IM 1005); it is sent again
     * every imResendMillis, and on the next handshake if the user is offline now.
     */
    public void push(String uid, int msgType, byte[] body) {
        ImFrame f = new ImFrame(header(msgType), body);
        Pending p = new Pending();
        p.frame = f;
        p.created = System.currentTimeMillis();
        pendingOf(uid).put(f.header.getMsgId(), p);
        Channel c = channels.get(uid);
        if (c != null && c.isActive()) {
            p.sends++;
            p.lastSent = System.currentTimeMillis();
            c.writeAndFlush(f);
        }
    }

    public Map<Integer, Pending> pendingOf(String uid) {
        Map<Integer, Pending> m = pending.get(uid);
        if (m == null) {
            m = new ConcurrentHashMap<>();
            Map<Integer, Pending> old = pending.putIfAbsent(uid, m);
            if (old != null) {
                m = old;
            }
        }
        return m;
    }

    /** IM 1016 to the user's connection, which is then closed */
    public void kickOut(String uid, int code, String msg) {
        Channel c = channels.remove(uid);
        if (c != null && c.isActive()) {
            System.out.println("[localserver] IM kick out " + uid + ": " + msg);
            c.writeAndFlush(new ImFrame(header(MessageType.KICK_OUT.getMsgType()),
                    ChatMessageProto.StatusMessage.newBuilder().setCode(code).setMsg(msg).build().toByteArray()))
                    .addListener(ChannelFutureListener.CLOSE);
        }
    }

    /** closes the user's connection without a kick-out (the user logged out) */
    public void close(String uid) {
        Channel c = channels.remove(uid);
        if (c != null) {
            c.close();
        }
    }

    /** once a second: resends unacked pushes, drops those sent too often or kept too long */
    public void resend() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<Integer, Pending>> e : pending.entrySet()) {
            Channel c = channels.get(e.getKey());
            for (Map.Entry<Integer, Pending> pe : e.getValue().entrySet()) {
                Pending p = pe.getValue();
                if (p.sends >= settings.imMaxResend || now - p.created > settings.imPendingSeconds * 1000L) {
                    e.getValue().remove(pe.getKey());
                } else if (c != null && c.isActive() && now - p.lastSent >= settings.imResendMillis) {
                    p.sends++;
                    p.lastSent = now;
                    c.writeAndFlush(p.frame);
                }
            }
        }
    }

    public void reply(ChannelHandlerContext ctx, int msgType, int msgId, byte[] body) {
        MessageHeader h = header(msgType);
        if (msgId != 0) {
            h.msgId = msgId;
        }
        ctx.writeAndFlush(new ImFrame(h, body));
    }

    public class Handler extends SimpleChannelInboundHandler<ImFrame> {

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                ctx.close();
                return;
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                channels.remove(uid, ctx.channel());
                State.User u = state.user(uid);
                if (u != null) {
                    synchronized (state) {
                        u.lastSeen = System.currentTimeMillis();
                    }
                }
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.out.println("[localserver] IM " + ctx.channel() + " error: " + cause);
            ctx.close();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ImFrame f) throws InvalidProtocolBufferException {
            int type = f.header.getMsgType();
            int msgId = f.header.getMsgId();
            String uid = ctx.channel().attr(UID).get();
            if (log) {
                System.out.println("[localserver] IM in " + (uid == null ? ctx.channel().remoteAddress() : uid) + " type " + type + " id " + msgId);
            }
            if (type == MessageType.HANDSHAKE.getMsgType()) {
                handshake(ctx, msgId, ChatMessageProto.ClientInfo.parseFrom(f.body));
                return;
            }
            State.User u = uid == null ? null : state.user(uid);
            if (u == null || channels.get(uid) != ctx.channel()) {
                // nothing before a handshake, nothing on a replaced connection
                return;
            }
            synchronized (state) {
                u.lastSeen = System.currentTimeMillis();
            }
            if (type == MessageType.HEARTBEAT.getMsgType()) {
                ChatMessageProto.SceneInfo s = ChatMessageProto.SceneInfo.parseFrom(f.body);
                synchronized (state) {
                    u.userStatus = s.getStatus();
                    u.scene = s.getScene();
                }
                reply(ctx, MessageType.HEARTBEAT_ACK.getMsgType(), 0, new byte[0]);
                return;
            }
            if (type == MessageType.CLIENT_RECEIVED_ACK.getMsgType()) {
                ChatMessageProto.Header h = ChatMessageProto.Header.parseFrom(f.body);
                pendingOf(uid).remove(h.getMsgId());
                return;
            }
            if (type == MessageType.SEND_SINGLE_CHAT.getMsgType()) {
                ChatMessageProto.ChatMessage m = ChatMessageProto.ChatMessage.parseFrom(f.body);
                synchronized (state) {
                    State.User to = state.user(m.getAid());
                    State.Call call = state.liveCall(u.uid);
                    if (to == null && call != null) {
                        to = state.user(call.peerOf(u.uid));
                    }
                    if (to != null && !state.blocks(to, u)) {
                        state.pushChat(u, to, m.getMsgContentType(), m.getMsg(), m.getType(), m.getMid(),
                                m.getTimestamp() * 1000L, null);
                    }
                }
            } else if (type == MessageType.SEND_VIDEO_CHAT_COMMAND.getMsgType()) {
                state.callCommand(u, ChatMessageProto.ActionNotice.parseFrom(f.body));
            } else if (type == MessageType.CHANGE_SCENE.getMsgType()) {
                ChatMessageProto.CallInfoBuilder s = ChatMessageProto.CallInfoBuilder.parseFrom(f.body);
                synchronized (state) {
                    u.scene = s.getNewScene();
                }
            } else if (type == MessageType.SEND_FUNC_SCENE.getMsgType()) {
                ChatMessageProto.SceneRequest s = ChatMessageProto.SceneRequest.parseFrom(f.body);
                synchronized (state) {
                    com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                    o.addProperty("uid", u.uid);
                    o.addProperty("funcScene", s.getScene());
                    o.addProperty("aid", s.getAid());
                    o.addProperty("time", System.currentTimeMillis() / 1000);
                    state.clientLogs.add(o);
                }
            } else if (type == MessageType.CLIENT_LOG.getMsgType()) {
                ChatMessageProto.LogCommand l = ChatMessageProto.LogCommand.parseFrom(f.body);
                synchronized (state) {
                    com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                    o.addProperty("uid", u.uid);
                    o.addProperty("logCmd", l.getLogCmd());
                    o.addProperty("data", l.getData());
                    o.addProperty("time", System.currentTimeMillis() / 1000);
                    state.clientLogs.add(o);
                    if (l.getLogCmd() == 10074) {
                        // a host was shown to this user
                        try {
                            com.google.gson.JsonObject d = com.google.gson.JsonParser.parseString(l.getData()).getAsJsonObject();
                            State.User host = state.user(d.get("aid").getAsString());
                            if (host != null) {
                                host.exposures++;
                            }
                        } catch (Exception ignored) {
                            // data that is not {"aid":…} is only logged
                        }
                    }
                }
            } else {
                return;
            }
            reply(ctx, MessageType.SERVER_RECEIVED_ACK.getMsgType(), 0,
                    ChatMessageProto.MessageHeader.newBuilder().setMsgId(msgId).build().toByteArray());
        }

        public void handshake(ChannelHandlerContext ctx, int msgId, ChatMessageProto.ClientInfo ci) {
            State.User u = state.userBySession(ci.getUid(), ci.getSession());
            if (u == null) {
                System.out.println("[localserver] IM handshake refused for uid " + ci.getUid());
                reply(ctx, MessageType.HANDSHAKE_ACK.getMsgType(), msgId,
                        ChatMessageProto.Status2.newBuilder().setCode(1).setMsg("token incorrect").build().toByteArray());
                return;
            }
            Channel ch = ctx.channel();
            ch.attr(UID).set(u.uid);
            ch.attr(SESSION).set(ci.getSession());
            Channel old = channels.put(u.uid, ch);
            if (old != null && old != ch) {
                // the same user on a second connection: the first one is dropped (kicked out if it is another device)
                if (ci.getSession().equals(old.attr(SESSION).get())) {
                    old.close();
                } else {
                    old.writeAndFlush(new ImFrame(header(MessageType.KICK_OUT.getMsgType()),
                            ChatMessageProto.StatusMessage.newBuilder().setCode(1).setMsg("logged in on another device")
                                    .build().toByteArray())).addListener(ChannelFutureListener.CLOSE);
                }
            }
            synchronized (state) {
                u.lastSeen = System.currentTimeMillis();
            }
            System.out.println("[localserver] IM handshake ok uid " + u.uid);
            reply(ctx, MessageType.HANDSHAKE_ACK.getMsgType(), msgId,
                    ChatMessageProto.Status2.newBuilder().setCode(0).setMsg("ok").build().toByteArray());
            // what was pushed while the user was away
            long now = System.currentTimeMillis();
            List<Pending> waiting = new ArrayList<>(pendingOf(u.uid).values());
            java.util.Collections.sort(waiting, new java.util.Comparator<Pending>() {
                @Override
                public int compare(Pending a, Pending b) {
                    return Long.compare(a.created, b.created);
                }
            });
            for (Pending p : waiting) {
                p.sends++;
                p.lastSent = now;
                ch.writeAndFlush(p.frame);
            }
            state.matchRandomCalls();
        }
    }
}
