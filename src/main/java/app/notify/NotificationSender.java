/*
 * Builds NotificationInfo records locally for chat requests, received gifts and incoming messages.
 * Each one is fed through NotificationHelper.handlePush as a non-Tencent push, so it takes the
 * same suppression, routing and display path as a remote push.
 */
package app.notify;

import android.content.Context;
import android.text.TextUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.NotificationInfo;
import com.velsavan.yalo.model.ReceiveGiftPushModel;

import app.chat.message.RecvSingleChatMessage;
import app.im.message.MessageType.MsgContentType;
import app.network.util.JsonUtils;

public class NotificationSender {

    /**
     * handlePush calls this for incoming calls when the user status is 3 or higher, passing a null
     * head, in which case no remote icon is loaded.
     */
    public static void sendChatNotification(Context context, String name, String head, String aid){

        NotificationInfo info = new NotificationInfo();
        NotificationInfo.Custom custom = new NotificationInfo.Custom();
        custom.aid = aid;
        custom.name = name;
        custom.head = head;
        // Type 1001 routes to the chat intent and shows the video icon; the body is a fixed string
        // resource, not message text.
        info.t = String.valueOf(1001);
        info.title = name;
        info.body = context.getResources().getString(R.string.chat_title_right_text);
        info.icon = head;
        info.custom = custom;
        NotificationPayload payload = new NotificationPayload(context, info);
        NotificationHelper.handlePush(payload, false);
    }

    public static void sendGiftNotification(Context context, ReceiveGiftPushModel giftInfo, int type) {

        NotificationInfo info = new NotificationInfo();
        NotificationInfo.Custom custom = new NotificationInfo.Custom();
        custom.name = giftInfo.sendName;
        custom.head = giftInfo.head;
        custom.aid = giftInfo.sendId;
        // The caller picks the type, and with it the intent target and notification id; the whole
        // gift model is serialized into data, which ChatIntent passes on as the Data extra for
        // chat types.
        info.t = String.valueOf(type);
        info.title = context.getResources().getString(R.string.push_title);
        // Prefers the gift's display name and falls back to gname when the display name is empty.
        String giftName = TextUtils.isEmpty(giftInfo.giftShowName) ? giftInfo.gname : giftInfo.giftShowName;
        info.body = context.getResources().getString(R.string.receive_gift_body, giftName, String.valueOf(giftInfo.number), giftInfo.sendName);
        info.icon = giftInfo.head;
        info.custom = custom;
        info.data = JsonUtils.serialize(giftInfo);
        NotificationPayload payload = new NotificationPayload(context, info);
        NotificationHelper.handlePush(payload, false);
    }

    public static void sendMessageNotification(Context context, RecvSingleChatMessage message, int type) {
        if (message == null) {
            return;
        }
        NotificationInfo info = new NotificationInfo();
        NotificationInfo.Custom custom = new NotificationInfo.Custom();
        custom.aid = message.aid;
        custom.name = message.name;
        custom.head = message.head;
        info.custom = custom;
        info.t = String.valueOf(type);
        // A missing sender name and an empty text body get placeholder strings.
        info.title = TextUtils.isEmpty(message.name) ? "Test title" : message.name;
        if (message.msgContentType == MsgContentType.TEXT.getMsgContentType()) {
            info.body = TextUtils.isEmpty(message.msg) ? "Test body" : message.msg;
        } else if (message.msgContentType == MsgContentType.VOICE.getMsgContentType()) {
            info.body = context.getString(R.string.chat_msg_audio);
        } else if (message.msgContentType == MsgContentType.IMAGE.getMsgContentType()) {
            info.body = context.getString(R.string.chat_msg_image);
        } else if(message.msgContentType == MsgContentType.VIDEO.getMsgContentType()){
            info.body = context.getString(R.string.chat_msg_video);
        }
        info.icon = message.head;
        NotificationPayload payload = new NotificationPayload(context, info);
        NotificationHelper.handlePush(payload, false);
    }


}
