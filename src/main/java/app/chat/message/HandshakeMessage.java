/*
 * Sends the handshake that identifies the client: user id, session, client system, version and
 * process start time are fixed at construction and serialized by encodeBody into a protobuf
 * ClientInfo. Null strings are sent as empty strings, and the start time is raised to at least 1.
 * toString applies the same clamp, so logs show the value actually sent.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 客户端发送握手消息
 */

public class HandshakeMessage extends OutgoingMessage {
    /**
     * 客户端用户id
     */
    public final String uid;
    /**
     * 用户授权码
     */
    public final String session;
    /**
     * 客户端系统
     */
    public final int clientSystem;
    /**
     * 客户端版本号
     */
    public final int version;
    /**
     * 进程启动时间
     */
    public final int startTime;

    /**
     * @param userId      客户端用户id
     * @param session     用户授权码
     * @param clientType  客户端系统
     * @param version     版本号
     * @param startRunTime 进程启动时间
     */
    public HandshakeMessage(String userId, String session, int version,
                            int clientType, int startRunTime) {
        // The constructor takes version before clientType (userId, session, version, clientType,
        // startRunTime), so callers must pass arguments in that order.
        this.uid = userId;
        this.session = session;
        this.version = version;
        this.clientSystem = clientType;
        this.startTime = startRunTime;
    }

    @Override
    public String toString() {
        return "发送握手消息{" +
                "header=" + header +
                ", uid='" + uid + '\'' +
                ", session='" + session + '\'' +
                ", clientSystem='" + clientSystem + '\'' +
                ", version=" + version +
                ", startTime=" + Math.max(1, startTime) +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        ChatMessageProto.ClientInfo.Builder clientInfo = ChatMessageProto.ClientInfo.newBuilder();
        // Protobuf builders reject null strings, so a missing uid or session is sent as an empty
        // string instead.
        clientInfo.setUid(uid == null ? "" : uid);
        clientInfo.setClientVersion(version);
        // 启动时间至少为 1
        clientInfo.setStartRunTime(Math.max(1, startTime));
        clientInfo.setSession(session == null ? "" : session);
        clientInfo.setClientSystem(clientSystem);
        return clientInfo.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.HANDSHAKE.getMsgType();
    }
}
