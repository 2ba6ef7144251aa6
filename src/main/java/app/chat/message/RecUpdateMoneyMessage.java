/*
 * Receives a balance-change notice: decodeBody parses a protobuf GoldUpdate and copies the change
 * amount, the new balance and the reason code into public fields for handlers to read. On
 * malformed bytes the exception is printed and the fields keep their previous values, which are
 * zero on a new instance.
 */
package app.chat.message;

import com.google.protobuf.InvalidProtocolBufferException;

import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 更新金币消息(余额变化消息通知)
 */
public class RecUpdateMoneyMessage extends EmptyBodyMessage {

    /**
     * 金币变化数
     */
    public int changeGold;
    /**
     * 用户余额
     */
    public int gold;
    /**
     * 变化原因
     */
    public int reason;

    @Override
    public String toString() {
        return "收到金币更新通知{" +
                "header=" + header +
                ", gold=" + gold +
                ", changeGold=" + changeGold +
                ", reason=" + reason +
                '}';
    }

    @Override
    public void decodeBody(byte[] inBuffer) {
        // All three fields are assigned only after parseFrom returns, so a parse failure leaves
        // them all unchanged rather than partly updated.
        ChatMessageProto.GoldUpdate goldUpdate = null;
        try {
            goldUpdate = ChatMessageProto.GoldUpdate.parseFrom(inBuffer);
            changeGold = goldUpdate.getChangeGold();
            gold = goldUpdate.getGold();
            reason = goldUpdate.getReason();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return MessageType.REC_UPDATE_MONEY.getMsgType();
    }
}
