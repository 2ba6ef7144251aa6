/*
 * Outgoing acknowledgement that a message was received. It carries the received message's id and
 * type, getType marks it CLIENT_RECEIVED_ACK, and encodeBody serializes the two values as a
 * ChatMessageProto.Header.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;

/**
 * 发送收到消息确认
 */
public class MessageAck extends OutgoingMessage {
	public int msgId;
	public int msgType;

	public MessageAck(int msgId,int msgType){
		this.msgId=msgId;
		this.msgType=msgType;
	}

	@Override
	public int getType() {
		return MessageType.CLIENT_RECEIVED_ACK.getMsgType();
	}

	@Override
	public String toString() {
		return "发送收到消息确认{" +
				"header=" + header +
				", msgId=" + msgId +
				", msgType=" + msgType +
				'}';
	}

	@Override
	public byte[] encodeBody() {
		// The Header carries the acknowledged message's id and type, not this ack's own type.
		ChatMessageProto.Header.Builder builder=ChatMessageProto.Header.newBuilder();
		builder.setMsgId(msgId);
		builder.setMsgType(msgType);
		return builder.build().toByteArray();
	}
}
