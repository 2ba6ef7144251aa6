/*
 * Reposts UpdateAppMessage instances unchanged on the default EventBus; any other message is
 * ignored.
 */
package app.push.handler;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.UpdateAppMessage;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;

public class PassThroughHandler implements EventHandler {
    @Override
    public void dispatch(Message2 message) {
        if (message instanceof UpdateAppMessage) {
            EventBus.getDefault().post(message);
        }
    }
}
