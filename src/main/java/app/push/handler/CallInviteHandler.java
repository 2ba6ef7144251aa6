/*
 * Handles an incoming call request. It drops the request if it arrived too late; otherwise it
 * opens the waiting screen and stores the call as pending in App. Two seconds later, if a call is
 * still pending, it posts an unanswered-call notification and vibrates. ImMessageHandler clears
 * the pending call when a matching call command arrives, which suppresses that notification.
 */
package app.push.handler;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;

import app.analytics.AnalyticsManager;
import app.chat.message.CallRequestMessage;
import app.chat.message.RecvSingleChatMessage;
import app.im.message.MessageType;
import app.util.log.Logger;
import app.login.UserManager;
import app.message.handler.EventHandler;
import app.net.callback.util.MessageFormatter;
import app.net.message.base.Message2;
import app.notify.NotificationSender;
import app.ui.util.TimerObservables;
import app.util.device.VibrateUtils;

import io.reactivex.functions.Consumer;

public class CallInviteHandler implements EventHandler {
    @Override
    public void dispatch(Message2 message) {
        if (message instanceof CallRequestMessage) {
            // Current time minus UserManager.getTimestamp(); the message timestamp is subtracted
            // from this below without any scaling.
            long localCurrentTime = System.currentTimeMillis()-
                    UserManager.getInstance().getTimestamp();
            CallRequestMessage callRequestMessage = (CallRequestMessage) message;
            long messageRecievedTime = callRequestMessage.timestamp;

            //延迟时间大于30s的话，则直接不显示
            long delay = localCurrentTime - messageRecievedTime;
            Logger.infoTagged("VideoChat", "video invite received delay=" + delay +
                    " ms,data=" + MessageFormatter.format(message));
            AnalyticsManager.getInstance().onEvent("video_chat_socket_receive_video");
            // Example: adjusted now 100,000 and message timestamp 65,000 give a delay of 35,000,
            // above 30,000, so the call is logged as timed out and dropped.
            if (delay > 30000L) {
                AnalyticsManager.getInstance().onEvent("video_chat_socket_receive_video_timeout");
                return;
            }

            // Copies the request into a VChatMsg, marked with isSelfCaller false as the receiving
            // side.
            VChatMsg chatMsg = new VChatMsg();
            chatMsg.aid = callRequestMessage.aid;
            chatMsg.name = callRequestMessage.name;
            chatMsg.type = callRequestMessage.callType;
            chatMsg.cid = callRequestMessage.cid;
            chatMsg.channel = callRequestMessage.channel;
            chatMsg.speed = callRequestMessage.price;
            chatMsg.isSelfCaller = false;
            chatMsg.fromType = callRequestMessage.fromType;
            chatMsg.timestamp = callRequestMessage.timestamp;
            // free sets fakeCall, which is also logged as its own analytics event.
            chatMsg.fakeCall = callRequestMessage.free;
            if (chatMsg.fakeCall) {
                AnalyticsManager.getInstance().onEvent("receive_fake_call");
            }
            chatMsg.svipFreeTime = callRequestMessage.svipFreeTime;
            YaloCallingWait.launch(App.getInstance(), chatMsg, false);

            // The pending call is the flag the timer below checks; anything that clears it within
            // two seconds cancels the notification.
            App.getInstance().setPendingChatMsg(chatMsg);
            final long startTime = System.currentTimeMillis();
            // Fires after 2000 ms; startTime only feeds the debug log of the elapsed time that
            // actually passed.
            TimerObservables.timerMillis(2000L).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long o) {
                    Logger.debug("time=" + (System.currentTimeMillis() - startTime));
                    // Checks only that some call is pending, not that it is this particular call.
                    if (App.getInstance().getPendingChatMsg() != null) {
                        RecvSingleChatMessage msg = new RecvSingleChatMessage();
                        msg.aid = chatMsg.aid;
                        msg.name = chatMsg.name;
                        msg.msg = App.getInstance().getString(R.string.notification_you_have_unanswered_call, chatMsg.name);
                        msg.msgContentType = MessageType.MsgContentType.TEXT.getMsgContentType();
                        NotificationSender.sendMessageNotification(App.getInstance(), msg, 1002);
                        VibrateUtils.vibratePattern(new long[]{1000, 500, 1000, 500}, false);
                    }
                }
            });
        }
    }
}
