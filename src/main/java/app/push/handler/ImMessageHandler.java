/*
 * Routes each call command message to one EventBus event chosen by its action code, and clears
 * App's pending call when code 2 names it.
 */
package app.push.handler;

import android.text.TextUtils;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.VChatMsg;

import org.greenrobot.eventbus.EventBus;

import app.chat.message.CallCommandMessage;
import app.message.event.CodeMessageEvent;
import app.message.event.TextEvent;
import app.message.event.gift.GiftItem;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;

public class ImMessageHandler implements EventHandler {
    @Override
    public void dispatch(Message2 message) {
        if (message instanceof CallCommandMessage) {
            CallCommandMessage callCommandMessage = (CallCommandMessage) message;
            // Action 3 posts only the call id, as a TextEvent.
            if (callCommandMessage.action == 3) {
                EventBus.getDefault().post(new TextEvent(callCommandMessage.cid));
                return;
            }

            // Action 2 clears the pending call only when its cid matches, which stops
            // CallInviteHandler's delayed notification, then posts the reason and cid.
            if (callCommandMessage.action == 2) {
                VChatMsg localCall = App.getInstance().getPendingChatMsg();
                if (localCall != null && TextUtils.equals(callCommandMessage.cid, localCall.cid)) {
                    //清理上一个视频的状态
                    App.getInstance().setPendingChatMsg(null);
                }

                EventBus.getDefault().post(new CodeMessageEvent(callCommandMessage.reason, callCommandMessage.cid));
                return;
            }
            // Any other action code, including unknown ones, is posted as a GiftItem.
            EventBus.getDefault().post(new GiftItem(callCommandMessage, callCommandMessage.cid));
        }
    }
}
