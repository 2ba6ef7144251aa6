/*
 * Sends the text entered in the report dialog to the presenter's startChat, together with the
 * signed-in uid and the profile's aid; nothing is sent while the page has no presenter.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import com.velsavan.yalo.widgets.DialogFactory;

import app.login.UserManager;

public class YaloHomePage$7 implements DialogFactory.ReportListener {
    public final YaloHomePage page;

    public YaloHomePage$7(YaloHomePage page) {
        this.page = page;
    }

    @Override
    public void onReport(String content) {
        if (YaloHomePage.getPresenter(this.page) != null) {
            YaloHomePage.getPresenter(this.page).startChat(this.page, UserManager.getInstance().getUid(), YaloHomePage.getTargetAid(this.page), content);
        }
    }
}
