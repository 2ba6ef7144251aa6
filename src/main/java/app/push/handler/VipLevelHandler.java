/*
 * On a system notification message, stores 2 under the is_show_bind_dialog preference and posts
 * the notification's type as a CountEvent.
 */
package app.push.handler;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.SystemNotificationMessage;
import app.util.log.Logger;
import app.message.event.CountEvent;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;
import app.util.common.PreferenceUtils;

public class VipLevelHandler implements EventHandler {

    @Override
    public void dispatch(Message2 message) {
        if (message instanceof SystemNotificationMessage) {
            // The preference is written before the event is posted, so subscribers reading it
            // already see 2.
            PreferenceUtils.putInt2("is_show_bind_dialog", 2);
            SystemNotificationMessage systemNotificationMessage = (SystemNotificationMessage) message;
            EventBus.getDefault().post(new CountEvent(systemNotificationMessage.type));
            Logger.info("vipLevel from IM =" + systemNotificationMessage.type);
        }
    }
}
