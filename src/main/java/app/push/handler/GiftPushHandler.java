/*
 * Converts a received gift message into a ReceiveGiftPushModel addressed to the current user and
 * posts it, together with the message type, as a GiftPush.
 */
package app.push.handler;

import com.velsavan.yalo.model.ReceiveGiftPushModel;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.GiftMessage;
import app.login.UserManager;
import app.message.event.gift.GiftPush;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;

public class GiftPushHandler implements EventHandler {

    @Override
    public void dispatch(Message2 message) {
        if (message instanceof GiftMessage) {
            ReceiveGiftPushModel m = new ReceiveGiftPushModel();
            GiftMessage giftMessage = (GiftMessage) message;
            m.sendId = giftMessage.aid;
            m.receiveId = UserManager.getInstance().getUid();
            m.receiveName = UserManager.getInstance().getName();
            m.sendName = giftMessage.sendName;
            m.head = giftMessage.head;
            m.gicon = giftMessage.gicon;
            m.giftid = giftMessage.gid;
            // beans is the negated price, so a price of 50 gives -50.
            m.beans = -giftMessage.price;
            m.timestamp = giftMessage.timestamp;
            // The copied timestamp is then multiplied by 1000, so 5 becomes 5000.
            m.timestamp *= 1000L;
            // Each push counts as a single gift.
            m.number = 1;
            m.gname = giftMessage.gname;
            m.giftShowName = giftMessage.giftTitle;
            m.device = giftMessage.count;
            EventBus.getDefault().post(new GiftPush(m, giftMessage.type));
        }
    }
}
