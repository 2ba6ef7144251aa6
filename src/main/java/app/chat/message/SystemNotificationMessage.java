/*
 * Decodes a server system notification into a numeric type and a desc string by parsing the body
 * as a ChatMessageProto.TypeDesc. getType reports REC_SYS_NOTIFICATION.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 收到系统通知，服务器告诉客户端处理
 */
public class SystemNotificationMessage extends EmptyBodyMessage {
	public int type;
	public String desc;

	@Override
	public int getType() {
		return MessageType.REC_SYS_NOTIFICATION.getMsgType();
	}

	@Override
	public String toString() {
		return "收到系统通知{" +
				"header=" + header +
				", type=" + type +
				", desc=" + desc +
				'}';
	}

	@Override
	public void decodeBody(byte[] data) {
		// On a parse failure the exception is printed, and type and desc stay as before.
		try {
			ChatMessageProto.TypeDesc typeDesc=ChatMessageProto.TypeDesc.parseFrom(data);
			type=typeDesc.getType();
			desc=typeDesc.getDesc();
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
}
