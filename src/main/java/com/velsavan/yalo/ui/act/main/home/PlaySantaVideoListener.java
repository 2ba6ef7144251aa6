/*
 * Click handler for the homepage's play button: it reads the homepage's videoUrl at click time, so
 * the latest value from showUserInfo is used, opens the simple video player with it, then logs a
 * click event.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.view.View;

import com.velsavan.yalo.login.LoginManager;

import app.analytics.AnalyticsManager;

public class PlaySantaVideoListener implements View.OnClickListener {

    private final YaloSantaHomepage homepage;

    public PlaySantaVideoListener(YaloSantaHomepage yaloSantaHomepage) {
        this.homepage = yaloSantaHomepage;
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().toSimpleVideoPlay(homepage, homepage.videoUrl);
        AnalyticsManager.getInstance().onEvent("click_goto_play_santa_video");
    }
}
