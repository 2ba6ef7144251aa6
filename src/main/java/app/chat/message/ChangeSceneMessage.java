/*
 * Sends a scene-change report: the constructor stores the previous and new scene numbers, and
 * encodeBody packs both into a protobuf CallInfoBuilder message whose bytes become the body. The
 * base class builds the header from getType, which tags the frame as CHANGE_SCENE.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 场景切换上报
 */
public class ChangeSceneMessage extends OutgoingMessage {

    /**
     * 原场景
     */
    public int oldScene;
    /**
     * 新场景
     */
    public int newScene;

    public ChangeSceneMessage(int oldScene, int newScene) {
        this.oldScene = oldScene;
        this.newScene = newScene;
    }

    @Override
    public String toString() {
        return "发送场景切换消息{" +
                "header=" + header +
                ", oldScene=" + oldScene +
                ", newScene=" + newScene +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        // A fresh builder is made on each call and reads the public fields at that moment, so
        // changing oldScene or newScene after construction changes what is sent.
        ChatMessageProto.CallInfoBuilder.Builder callInfoBuilder = ChatMessageProto.CallInfoBuilder.newBuilder();
        callInfoBuilder.setOldScene(oldScene);
        callInfoBuilder.setNewScene(newScene);
        return callInfoBuilder.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.CHANGE_SCENE.getMsgType();
    }
}
