/*
 * Connects the call-type dialog to a chat. onCallType stores the chosen type on the chat.
 * isAvailable shows a toast and returns false while the type is still -1. Otherwise it builds a
 * self-initiated call message from the chat's aid, name and user info and launches the
 * calling-wait screen.
 */
package com.velsavan.yalo.ui.act.msg;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;

import app.login.UserManager;
import app.ui.util.ToastUtils;

public class YaloChat$11 implements DialogFactory.CallTypeListener {
    public final YaloChat chat;

    public YaloChat$11(YaloChat chat) {

        this.chat = chat;
    }

    @Override
    public void onCallType(int type) {
        YaloChat.setSelectedPosition(chat, type);
    }

    @Override
    public boolean isAvailable() {
        if (YaloChat.getSelectedPosition(chat) == -1) {
            ToastUtils.showToastResource(R.string.toast_custom_call_type);
            return false;
        }
        VChatMsg v = new VChatMsg();
        v.isSelfCaller = true;
        v.aid = YaloChat.getChatAid(chat);
        v.type = YaloChat.getSelectedPosition(chat);
        v.name = YaloChat.getChatName(chat);
        // Missing user info gives gender 0 and a non-virtual call.
        v.gender = YaloChat.getUserInfo(chat) == null ? 0 : YaloChat.getUserInfo(chat).gender;
        // Offsets the current time by the timestamp stored in UserManager.
        v.timestamp = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
        boolean virtual = YaloChat.getUserInfo(chat) != null && YaloChat.getUserInfo(chat).virtual_online == 1;
        YaloCallingWait.launch(chat, v, virtual);
        return true;
    }

}
