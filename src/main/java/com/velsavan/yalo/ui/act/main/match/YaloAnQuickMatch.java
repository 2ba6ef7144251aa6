/*
 * Runs a quick-match screen that shows a radar of avatar heads, drives a match search through a
 * MatchActions presenter, and offers the found host in a dialog. The presenter field is filled
 * only through setPresenter, which also asks for the user's info. showPersonalInfo then starts the
 * first search through toggleMatching. The shared matching flag decides what the button and the
 * back key do. The presenter calls back into showCountdown, onTimeout, showMatchHost and the other
 * view methods.
 */
package com.velsavan.yalo.ui.act.main.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.beanc.MatchHostResponse;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewb.RadarHeartViewGroup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.login.UserManager;
import app.net.connection2.ChatConnection;
import app.match.mvp.MatchActions;
import app.match.mvp.MatchPresenter;
import app.match.mvp.MatchView;
import app.net.rx.RxSchedulers;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseActivity;
import app.ui.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YaloAnQuickMatch extends BaseActivity implements MatchView
{


    public TextView   timerText;
    public TextView   statusText;
    /**
     * True from startMatching until stopMatching; read by onBackPressed and toggleMatching.
     */
    public boolean    matching            = false;
    public Button     actionButton;
    public RadarHeartViewGroup radarView;
    public MatchActions presenter;
    /**
     * Avatar URLs from the launch intent; null when the extra is absent, and then the radar gets
     * no head data.
     */
    public ArrayList<String> heads;
    /**
     * When set, onResume clears it and asks the presenter for the user's info once.
     */
    public boolean pendingInfoFetch = false;
    /**
     * Holds the one-second restart timer started in onTimeout, so onDestroy can cancel it before
     * it fires on a dead activity.
     */
    public Disposable timerDisposable;
    /**
     * Set by the dialog's action callback and read by its dismiss listener, which runs later on
     * the same dialog.
     */
    public boolean suggestAccepted;

    @Override
    public void onBackPressed()
    {
        // During a search, back asks for confirmation instead of leaving at once.
        if (matching)
        {
            // Listener order matches the label array below: index 0 is the cancel button and only
            // closes the dialog; index 1 is OK and stops the search and exits.
            final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[] {new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();

                }
            }, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    AnalyticsManager.getInstance().onEvent("cancel_match_click_yes");
                    cancelAndExit();
                    finish();
                }
            }};
            DialogFactory.showButtonDialog(this, listeners, new String[]{getString(R.string.cancel), getString(android.R.string.ok)}, "", getString(R.string.cancel_match), true, "cancel_match");
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Keeps the screen awake while the search runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yalo_at_qt_at);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        initViews();

        if(getIntent()!=null)
            heads = getIntent().getStringArrayListExtra("heads");
        // Posted so the radar view is attached before its images and data are set.
        radarView.post(new Runnable() {
            @Override
            public void run() {
                radarView.setCenterImage(UserManager.getInstance().getHeadUrl());
                if (heads != null)
                    radarView.setData(heads);

            }
        });

        // The presenter is built with this view; the presenter field is assigned only when
        // setPresenter is called.
        new MatchPresenter(this);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Assumes setPresenter has run; otherwise presenter is still null here.
        presenter.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (pendingInfoFetch) {
            pendingInfoFetch = false;
            presenter.fetchMyInfo();
        }
    }



    public static void launch(Context context, ArrayList<String>  heads) {
        Intent intent = new Intent(context, YaloAnQuickMatch.class);
        intent.putStringArrayListExtra("heads",heads);
        context.startActivity(intent);
    }

    public void cancelAndExit() {
        stopMatching();
        finish();
    }

    /**
     * Stops the search, then restarts it after one second: stopMatching leaves matching false, so
     * the delayed toggleMatching takes the startMatching branch.
     */
    @Override public void onTimeout() {
        ToastUtils.showToast(getString(R.string.net_time_out_retry));
        AnalyticsManager.getInstance().onEvent("get_match_host_timeout");
        stopMatching();
        timerDisposable = Observable
                .timer(1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        toggleMatching();
                    }
                });
    }

    /**
     * matching starts false, so the first info response starts a search.
     */
    @Override public void showPersonalInfo(PersonalInfoResponse info) {
        toggleMatching();
    }

    @Override public void showInfoError() {
        ToastUtils.showToastResource(R.string.network_error);
        finish();
    }

    @Override public void showCountdown(int seconds) {
        timerText.setText(seconds + "s");
        timerText.setVisibility(View.VISIBLE);
    }

    public void showSuggestDialog(final MatchHostResponse host) {
        // A host without an aid shows no dialog; showMatchHost has already stopped the search, so
        // the screen stays idle.
        if (TextUtils.isEmpty(host.aid)) return;
        AnalyticsManager.getInstance().onEvent("new_user_suggest_dialog_show");

        suggestAccepted = false;
        // The action listener gets true for "call" and false for "new match"; the separate click
        // listener handles cancel.
        Dialog dialog = DialogFactory.showMatchDialog(this, host, new DialogFactory.MatchActionListener() {
            @Override public void onAction(boolean startCall) {
                suggestAccepted = startCall;
                if (startCall) {
                    // 开始通话
                    AnalyticsManager.getInstance().onEvent("match_success_call_click");
                    VChatMsg msg = new VChatMsg();
                    msg.aid = host.aid;
                    msg.name = host.name;
                    msg.type = 0;
                    msg.fromType = 1;
                    msg.isSelfCaller = true;
                    msg.gender = 2;
                    msg.fromRecommend = true;
                    // Stored as the current time minus the timestamp held by UserManager.
                    msg.timestamp = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
                    YaloCallingWait.launch(YaloAnQuickMatch.this, msg, false);
                }
                else {
                    // 开启新匹配
                    AnalyticsManager.getInstance().onEvent("match_success_match_new_click");
                    presenter.cancelMatch();
                    // matching is already false after showMatchHost, so this toggle starts a fresh
                    // search.
                    toggleMatching();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance().onEvent("match_success_cancel_click");
                presenter.cancelMatch();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Sends scene 1 with the host aid whenever the dialog closes without the call choice,
        // which covers both the new-match and cancel paths.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (!suggestAccepted) {
                    ChatConnection.getInstance().sendScene(1, host.aid);
                }
            }
        });
        dialog.show();
    }

    /**
     * Resets the search UI before the suggestion dialog opens.
     */
    @Override public void showMatchHost(MatchHostResponse host) {
        matching = false;
        stopMatching();
        showSuggestDialog(host);
    }

    @Override public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override public void setPresenter(MatchActions presenter) {
        this.presenter = presenter;
        this.presenter.fetchMyInfo();
    }

    /**
     * Shared by the button, the timeout restart, the info response and the new-match choice; the
     * current matching value picks the direction.
     */
    public final void toggleMatching() {
        if (matching) {
            stopMatching();
        } else {
            startMatching();
        }
    }

    /**
     * Heads are set again on each start because stopMatching resets the radar.
     */
    public final void startMatching() {
        matching = true;
        presenter.startMatch();
        statusText.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.VISIBLE);
        actionButton.setText(getString(R.string.cancel));
        if (heads != null) {
            radarView.setData(heads);
        }
        radarView.startRadar();
    }

    public final void stopMatching() {
        matching = false;
        // Logged on every stop, including timeouts and found hosts, not only on user cancels.
        AnalyticsManager.getInstance().onEvent("cancel_get_match_host");
        presenter.resetMatch();
        timerText.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        actionButton.setText(getString(R.string.start_video_chat));
        radarView.resetRadar();
    }

    /**
     * Must run after setContentView, since it looks up views in that layout; the timer stays
     * hidden until a search or countdown shows it.
     */
    public final void initViews() {
        radarView = (RadarHeartViewGroup) findViewById(R.id.radar_view);
        actionButton = (Button) findViewById(R.id.action_button);
        timerText = (TextView) findViewById(R.id.timer_text);
        statusText = (TextView) findViewById(R.id.status_text);
        timerText.setVisibility(View.GONE);
        statusText.setText(getResources().getString(R.string.pls_wait_one_second));
        actionButton.setText(getString(R.string.start_video_chat));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                toggleMatching();
            }
        });
    }
}
