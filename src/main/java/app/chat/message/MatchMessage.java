/*
 * Decodes a match notice. decodeBody parses the body as a ChatMessageProto.Record and stores the
 * matched user's head, name, uid, rid and timestamp in from-prefixed fields. getType reports
 * RECV_MATCH_VIDEO_CHAT_REQUEST.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 收到匹配消息,匹配到目标用户，填充目标用户基本信息
 */
public class MatchMessage extends EmptyBodyMessage {
	public String fromHead;
	public String fromName;
	public String fromUid;
	public int fromRid;
	public long timestamp;
	@Override
	public int getType() {
		return MessageType.RECV_MATCH_VIDEO_CHAT_REQUEST.getMsgType();
	}

	@Override
	public String toString() {
		return "收到匹配消息{" +
				"header=" + header +
				", fromHead='" + fromHead + '\'' +
				", fromName='" + fromName + '\'' +
				", fromUid='" + fromUid + '\'' +
				", fromRid=" + fromRid +
				", timestamp=" + timestamp +
				'}';
	}

	@Override
	public void decodeBody(byte[] data) {
		// Invalid bytes are printed and ignored, and the fields stay unchanged.
		try {
			ChatMessageProto.Record record=ChatMessageProto.Record.parseFrom(data);
			if (record!=null){
				// The proto's aid becomes fromUid, so readers use fromUid for the matched user's
				// id.
				fromUid=record.getAid();
				fromHead=record.getHead();
				fromRid=record.getRid();
				fromName=record.getName();
				timestamp=record.getTimestamp();
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
}
