/*
 * Reposts RecUpdateMoneyMessage instances unchanged on the default EventBus for subscribers; every
 * other message type is ignored.
 */
package app.push.handler;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.RecUpdateMoneyMessage;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;

public class ForwardHandler implements EventHandler {

    @Override
    public void dispatch(Message2 message) {
        if (message instanceof RecUpdateMoneyMessage) {
            EventBus.getDefault().post(message);
        }
    }
}
