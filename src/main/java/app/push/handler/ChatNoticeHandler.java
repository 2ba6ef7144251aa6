/*
 * Wraps each received single-chat message in a GiftEventItem and posts it on the default EventBus;
 * other messages are ignored.
 */
package app.push.handler;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.RecvSingleChatMessage;
import app.message.event.gift.GiftEventItem;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;

public class ChatNoticeHandler implements EventHandler {
    @Override
    public void dispatch(Message2 message) {
        if (message instanceof RecvSingleChatMessage) {
            EventBus.getDefault().post(new GiftEventItem((RecvSingleChatMessage) message));
        }
    }
}
