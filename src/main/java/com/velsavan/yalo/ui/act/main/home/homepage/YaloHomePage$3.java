/*
 * Bridges the call type sheet and the call screen. onCallType stores the chosen type on the page,
 * and isAvailable starts a call only when a type has been stored since openCallTypeDialog reset it
 * to -1.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import com.velsavan.yalo.R;

import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;

import app.login.UserManager;
import app.analytics.AnalyticsManager;
import app.ui.util.ToastUtils;

public class YaloHomePage$3 implements DialogFactory.CallTypeListener {
    public final YaloHomePage page;

    public YaloHomePage$3(YaloHomePage page) {
        this.page = page;
    }

    @Override
    public boolean isAvailable() {
        // -1 means no type has been chosen; returning false keeps the call from starting.
        if (YaloHomePage.getCallType(this.page) == -1) {
            ToastUtils.showToastResource(R.string.yalo_home_page_show_toast_resource);
            return false;
        }
        AnalyticsManager.getInstance().onEvent("chat_request_chat_start");
        VChatMsg vChatMsg = new VChatMsg();
        vChatMsg.isSelfCaller = true;
        vChatMsg.aid = YaloHomePage.getTargetAid(this.page);
        // The call carries the stored type along with the profile's aid, name and gender and
        // whether the page came from recent people.
        vChatMsg.type = YaloHomePage.getCallType(this.page);
        vChatMsg.name = YaloHomePage.getUserInfo(this.page).name;
        vChatMsg.gender = YaloHomePage.getUserInfo(this.page).gender;
        vChatMsg.timestamp = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
        vChatMsg.isFromRecentPeople = YaloHomePage.isFromRecentPeople(this.page);
        // The last flag is true only when the profile's virtual_online equals 1.
        YaloCallingWait.launch(this.page, vChatMsg, YaloHomePage.getUserInfo(this.page).virtual_online == 1);
        return true;
    }

    @Override
    public void onCallType(int type) {
        YaloHomePage.setCallType(this.page, type);
    }
}
