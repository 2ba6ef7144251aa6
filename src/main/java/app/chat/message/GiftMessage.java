/*
 * Decodes a received-gift message. decodeBody parses the body as a ChatMessageProto.Gift and
 * copies the gift id, icon, names, sender, price and timestamp into public fields. getType reports
 * RECV_GIFT, and toString gives a log line.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 收到礼物消息
 */
public class GiftMessage extends EmptyBodyMessage {
	public int type;
	public String gicon;
	public String aid;
	public int gid;
	public String gname;
	/**
	 * Filled from the proto's name field, while gname comes from the gname field.
	 */
	public String giftTitle;
	public String sendName;
	public String head;
	public int price;
	/**
	 * Filled from the proto's device field.
	 */
	public int count;
	public int timestamp;
	@Override
	public int getType() {
		return MessageType.RECV_GIFT.getMsgType();
	}

	@Override
	public String toString() {
		return "收到礼物消息{" +
				"header=" + header +
				", type=" + type +
				", price=" + price +
				", gid=" + gid +
				", gicon='" + gicon + '\'' +
				", gname='" + gname + '\'' +
				", sendName='" + sendName + '\'' +
				", head='" + head + '\'' +
				", aid='" + aid + '\'' +
				", timestamp=" + timestamp +
				'}';
	}

	@Override
	public void decodeBody(byte[] data) {
		// On a parse failure the exception is printed and the fields keep their prior values.
		try {
			ChatMessageProto.Gift gift=ChatMessageProto.Gift.parseFrom(data);
			if (gift!=null){
				type=gift.getType();
				gicon=gift.getGicon();
				aid=gift.getAid();
				gid=gift.getGid();
				price=gift.getPrice();
				head=gift.getHead();
				gname=gift.getGname();
				sendName=gift.getSendName();
				count=gift.getDevice();
				timestamp=gift.getTimestamp();
				giftTitle=gift.getName();
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}
}
