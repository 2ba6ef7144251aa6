/*
 * Sends a report of the functional scene together with the aid it concerns: both values are stored
 * at construction and serialized by encodeBody into a protobuf SceneRequest tagged as
 * SEND_FUNC_SCENE.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 场景功能 上报
 */
public class SendFuncSceneMessage extends OutgoingMessage {


    /**
     * 功能场景
     */
    public int fucScene;

    /**
     * 当前客服id
     */
    public String aid;

    /**
     * @param fucScene 场景
     * @param aid      客服id
     */
    public SendFuncSceneMessage(int fucScene, String aid) {
        this.fucScene = fucScene;
        this.aid = aid;
    }


    @Override
    public String toString() {
        // Renders the fields as JSON-like key and value pairs with the header last, unlike the
        // brace-style text of the other messages.
        return "发送功能场景{" +
                "\"fucScene\":" + fucScene + "," +
                "\"aid\":\"" + aid + "\"," +
                "\"header\":" + header +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        ChatMessageProto.SceneRequest.Builder sceneRequest = ChatMessageProto.SceneRequest.newBuilder();
        sceneRequest.setScene(fucScene);
        // aid goes to the builder with no empty-string substitute, and protobuf builders reject
        // null, so aid must be non-null when encodeBody runs.
        sceneRequest.setAid(aid);
        return sceneRequest.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.SEND_FUNC_SCENE.getMsgType();
    }
}
