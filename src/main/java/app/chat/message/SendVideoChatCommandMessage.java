/*
 * Sends a call-control command: an action code, the cid, the aid and a reason code are stored at
 * construction and serialized by encodeBody into a protobuf ActionNotice tagged as
 * SEND_VIDEO_CHAT_COMMAND.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 发送通话命令消息
 */

public class SendVideoChatCommandMessage extends OutgoingMessage {
    /**
     * 命令类型
     */
    public int action;
    /**
     * 聊天id
     */
    public String cid;
    /**
     * 用户id
     */
    public String aid;
    /**
     * 原因
     */
    public int reason;

    /**
     * @param action 通话命令
     * @param cid    聊天id
     * @param aid    用户id
     * @param reason 操作原因
     */
    public SendVideoChatCommandMessage(int action, String cid, String aid, int reason) {
        // The arguments come in the order action, cid, aid, reason; the two ints sit at the ends,
        // so swapped strings would not be caught by the compiler.
        this.action = action;
        this.cid = cid;
        this.aid = aid;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "发送通话命令消息{" +
                "header=" + header +
                ", action=" + action +
                ", cid='" + cid + '\'' +
                ", aid='" + aid + '\'' +
                ", reason=" + reason +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        ChatMessageProto.ActionNotice.Builder actionNotice = ChatMessageProto.ActionNotice.newBuilder();
        actionNotice.setAction(action);
        // A null cid is sent as an empty string, but aid is passed straight through, so aid must
        // be non-null at encode time because protobuf builders reject null.
        actionNotice.setCid(cid == null ? "" : cid);
        actionNotice.setAid(aid);
        actionNotice.setReason(reason);
        return actionNotice.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.SEND_VIDEO_CHAT_COMMAND.getMsgType();
    }
}
