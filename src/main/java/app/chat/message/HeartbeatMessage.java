/*
 * Sends a heartbeat that also reports the client's state: cid, heartbeat source, interval and
 * current scene are stored at construction and serialized by encodeBody into a protobuf SceneInfo
 * tagged as HEARTBEAT.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 发送心跳消息
 */

public class HeartbeatMessage extends OutgoingMessage {

    /**
     * 心跳来源
     */
    public int status;
    /**
     * 心跳间隔
     */
    public int interval;
    /**
     * 场景
     */
    public int scene;
    /**
     * 客服id
     */
    public String cid;

    /**
     * @param cid      客服id
     * @param status   心跳来源
     * @param interval 心跳间隔
     * @param scene    当前场景
     */
    public HeartbeatMessage(String cid, int status, int interval, int scene) {
        // The arguments come in the order cid, status, interval, scene, which differs from the
        // order the fields are declared in.
        this.cid = cid;
        this.status = status;
        this.interval = interval;
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "发送心跳消息{" +
                "header=" + header +
                ", mCid='" + cid + '\'' +
                ", mStatus=" + status +
                ", mInterval=" + interval +
                ", mScene=" + scene +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        ChatMessageProto.SceneInfo.Builder sceneInfo = ChatMessageProto.SceneInfo.newBuilder();
        // A null cid is sent as an empty string because protobuf builders reject null; the three
        // ints are written as they are, zero included.
        sceneInfo.setCid(cid == null ? "" : cid);
        sceneInfo.setStatus(status);
        sceneInfo.setInterval(interval);
        sceneInfo.setScene(scene);
        return sceneInfo.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.HEARTBEAT.getMsgType();
    }
}
