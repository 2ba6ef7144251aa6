/*
 * Uploads one user-behaviour log entry: a numeric log command and its string payload are held in
 * public fields and serialized by encodeBody into a protobuf LogCommand. getType tags the frame as
 * CLIENT_LOG, so the receiver knows to parse the body as that message.
 */
package app.chat.message;

import app.im.message.MessageType;
import app.net.message.base.OutgoingMessage;
import app.chat.proto.ChatMessageProto;

/**
 * Desc   : 用户行为日志上传
 */
public class ClientLogMessage extends OutgoingMessage {
    /**
     * 日志命令字
     */
    public int logType;
    /**
     * 日志数据
     */
    public String data;

    /**
     * @param logType 日志命令字
     * @param data    日志数据
     */
    public ClientLogMessage(int logType, String data) {
        this.logType = logType;
        this.data = data;
    }

    /**
     * This text leaves out the header, unlike most toString methods among these messages.
     */
    public String toString() {
        return "发送用户行为日志{" +
                "logType=" + logType +
                ", data=" + data +
                '}';
    }

    @Override
    public byte[] encodeBody() {
        // Both fields are read at encode time, so values assigned after construction are the ones
        // sent.
        ChatMessageProto.LogCommand.Builder logCommand = ChatMessageProto.LogCommand.newBuilder();
        logCommand.setLogCmd(logType);
        logCommand.setData(data);
        return logCommand.build().toByteArray();
    }

    @Override
    public int getType() {
        return MessageType.CLIENT_LOG.getMsgType();
    }
}
