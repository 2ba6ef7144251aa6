/*
 * Receives a server push asking the client to upgrade: decodeBody parses a protobuf UpdateInfo2,
 * filling updateType from its force value and title and url from its string fields. Parse errors
 * are printed and leave the fields at their defaults, and without a toString override logs show
 * only the header.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 收到服务端推送升级app消息
 */
public class UpdateAppMessage extends EmptyBodyMessage {

    /**
     * 更新类型
     */
    public int updateType;
    /**
     * 标题
     */
    public String title;
    /**
     * 升级地址
     */
    public String url;

    @Override
    public void decodeBody(byte[] inBuffer) {
        try {
            ChatMessageProto.UpdateInfo2 updateInfo = ChatMessageProto.UpdateInfo2.parseFrom(inBuffer);
            if (updateInfo != null) {
                updateType = updateInfo.getForce();
                title = updateInfo.getUrl();
                url = updateInfo.getDesc();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.UPDATE_APP.getMsgType();
    }
}
