/*
 * Forwards match messages to EventBus subscribers unless they arrived more than 30 seconds late,
 * logging each receipt and each timeout to analytics.
 */
package app.push.handler;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsManager;
import app.chat.message.MatchMessage;
import app.util.log.Logger;
import app.login.UserManager;
import app.message.handler.EventHandler;
import app.net.callback.util.MessageFormatter;
import app.net.message.base.Message2;

public class VideoInviteHandler implements EventHandler {

    @Override
    public void dispatch(Message2 message) {
        if (message instanceof MatchMessage) {
            //socket时间戳是s，需要转化为ms进行比较
            long recievedTime = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
            MatchMessage matchMessage = (MatchMessage) message;
            // Example: adjusted now 100,000 ms and timestamp 60 s give 100,000 − 60,000 = 40,000,
            // over the 30,000 limit below, so the message is dropped.
            long delay = recievedTime - matchMessage.timestamp * 1000L;

            Logger.debugArgs("VideoChat", "video invite received delay=" + delay + " ms,user=" + MessageFormatter.format(matchMessage));
            AnalyticsManager.getInstance().onEvent("au_socket_receive_recommend");
            if (delay > 30000L) {
                AnalyticsManager.getInstance().onEvent("au_socket_receive_recommend_timeout");
                return;
            }

            EventBus.getDefault().post(matchMessage);
        }
    }
}
