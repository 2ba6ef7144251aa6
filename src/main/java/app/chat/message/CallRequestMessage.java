/*
 * Decodes an incoming call request. decodeBody parses the body as a ChatMessageProto.CallInfo and
 * copies the caller, channel, pricing and timing values into public fields that receiving code
 * reads directly. getType reports RECV_VIDEO_CHAT_REQUEST.
 */
package app.chat.message;

import app.chat.proto.ChatMessageProto;
import app.im.message.MessageType;
import app.net.message.base.EmptyBodyMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 收到通话请求
 */
@SuppressWarnings("all")
public class CallRequestMessage extends EmptyBodyMessage{
    public int fromType;
    public String cid;//通道id
    public int callType;
    public String aid;//目标用户id
    public String name;//目标用户名
    public String head;//目标用户头像
    public int channel;
    public int price;//金币价格
    public long timestamp;
    /**
     * Filled from the proto's fakeCall flag.
     */
    public boolean free;
    public int svipFreeTime;
    @Override
    public int getType() {
        return MessageType.RECV_VIDEO_CHAT_REQUEST.getMsgType();
    }

    @Override
    public String toString() {
        // The free flag is left out of the log string.
        return "收到通话请求{" +
                "header=" + header +
                ", aid='" + aid + '\'' +
                ", channel=" + channel +
                ", name='" + name + '\'' +
                ", cid='" + cid + '\'' +
                ", price=" + price +
                ", fromType=" + fromType+
                ", head='" + head + '\'' +
                ", callType=" + callType +
                ", timestamp=" + timestamp +
                ", svipFreeTime=" + svipFreeTime +
                '}';
    }

    @Override
    public void decodeBody(byte[] data) {
        // A body that fails to parse is printed and skipped, so all fields keep their earlier
        // values.
        try {
            ChatMessageProto.CallInfo callInfo=ChatMessageProto.CallInfo.parseFrom(data);
            if (callInfo!=null){
                aid=callInfo.getAid();
                channel=callInfo.getChannel();
                name=callInfo.getName();
                cid=callInfo.getCid();
                head=callInfo.getHead();
                callType=callInfo.getCallType();
                timestamp=callInfo.getTimestamp();
                // Scales the received value by 1000 on the long field, so 1700000000 becomes
                // 1700000000000 with no int overflow. The call command message stores its
                // timestamp unscaled.
                timestamp*=1000;
                fromType=callInfo.getFromType();
                price=callInfo.getPrice();
                free=callInfo.getFakeCall();
                svipFreeTime=callInfo.getSvipFreeTime();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
