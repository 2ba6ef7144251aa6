/*
 * Drives the quick-match screen: the action button starts or stops a search, and a match arriving
 * as an event ends the search and opens a recommendation screen whose result decides what happens
 * next. Starting a search asks the presenter for a countdown and a user list, shows the loading
 * state, rotates two status strings on a timer and starts the radar; stopping undoes each of
 * these. The presenter answers through showUserList and showError. heads holds the avatar URLs
 * shown on the radar, first from the launch intent and later from loaded users. isMatching,
 * hasMatchResult and matchInfo are the state these handlers share.
 */
package com.velsavan.yalo.ui.act.main.match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.act.main.home.YaloAuRecommendDialog;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewb.RadarHeartViewGroup;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.message.MatchMessage;
import app.match.mvp.MatchTimerActions;
import app.match.mvp.MatchTimerPresenter;
import app.match.mvp.MatchTimerView;
import app.network.util.JsonUtils;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseActivity;
import app.login.UserManager;
import app.ui.util.DeviceInfo;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;
import app.misc.ui.TextDrawables;

import app.util.log.Logger;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class YaloAuQuickMatch extends BaseActivity implements MatchTimerView {

    public RadarHeartViewGroup radarHeartView;
    public Button actionButton;
    public TextView statusText;
    public TextSwitcher textSwitcher;

    public View loadingView;

    /**
     * Assigned only in setPresenter. onCreate keeps no reference to the presenter it constructs,
     * so the matching methods and onDestroy depend on that presenter having passed itself to
     * setPresenter.
     */
    public MatchTimerActions matchPresenter;

    /**
     * True between startMatching and stopMatching; toggleMatching, onPause and onBackPressed
     * branch on it.
     */
    public boolean isMatching = false;

    public ArrayList<String> heads;

    /**
     * Set when onEvent accepts a match and cleared when the recommendation screen returns, so
     * matches that arrive while that screen is open are counted as failed and ignored.
     */
    public boolean hasMatchResult;
    public Disposable timerDisposable;
    /**
     * The accepted match, read back in onActivityResult to build the outgoing call.
     */
    public MatchMessage matchInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used by showRecommendDialog. Any result code other than 100, 101
        // or 102 only resets hasMatchResult.
        if (requestCode == 99) {
            hasMatchResult = false;
            if (resultCode == 101) {
                if (matchInfo != null) {
                    AnalyticsManager.getInstance().onEvent("match_success_call_click");
                    VChatMsg vChatMsg = new VChatMsg();
                    vChatMsg.aid = matchInfo.fromUid;
                    vChatMsg.name = matchInfo.fromName;
                    vChatMsg.type = 0;
                    vChatMsg.isSelfCaller = true;
                    vChatMsg.fromType = 2;
                    vChatMsg.timestamp = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
                    YaloCallingWait.launch(YaloAuQuickMatch.this, vChatMsg, false);
                }
            } else if (resultCode == 102) {
                AnalyticsManager.getInstance().onEvent("match_success_match_new_click");
                // onEvent already called stopMatching, so isMatching is false and this toggle
                // starts a fresh search.
                toggleMatching();
            } else if (resultCode == 100) {
                AnalyticsManager.getInstance().onEvent("match_success_cancel_click");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isMatching) {
            // The first listener only closes the dialog; the second also stops the search and
            // closes the screen.
            DialogInterface.OnClickListener[] onClickListeners = new DialogInterface.OnClickListener[]{
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AnalyticsManager.getInstance().onEvent("cancel_match_click_yes");
                            cancelMatch();
                            finish();
                        }
                    }
            };
            String[] dataStrings = new String[]{getString(R.string.cancel), getString(android.R.string.ok)};
            DialogFactory.showButtonDialog(this, onClickListeners, dataStrings, "", getString(R.string.call_end_leave), true, "cancel_match");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag keeps the display on for as long as this window is showing, so the screen does
        // not sleep during a search.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quck_match);

        initViews();
        // heads comes from launch. If the extra is missing it stays null, and the radar is filled
        // only later by showUserList.
        if (getIntent() != null) {
            heads = getIntent().getStringArrayListExtra("heads");
        }
        // Deferred through post so it runs after onCreate has returned. It places the current
        // user's avatar at the centre and any passed heads around it.
        radarHeartView.post(new Runnable() {
            @Override
            public void run() {
                radarHeartView.setCenterImage(UserManager.getInstance().getHeadUrl());
                if (heads != null) {
                    radarHeartView.setData(heads);
                }
            }
        });
        // The presenter is not stored here; see matchPresenter.
        new MatchTimerPresenter(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        matchPresenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MatchMessage info) {
        AnalyticsManager.getInstance().onEvent("au_receive_match");
        Logger.log("au receive match " + (info == null ? "" : JsonUtils.toJson(info)) + ",state=" + UserManager.getInstance().getUserStatus());

        // A match is taken only when no result is pending and the user status is below 3. Anything
        // else is recorded as a failed receive and dropped.
        if (!hasMatchResult && UserManager.getInstance().getUserStatus() < 3) {
            matchInfo = info;
            hasMatchResult = true;
            stopMatching();
            showRecommendDialog(info);
        } else {
            AnalyticsManager.getInstance().onEvent("au_receive_match_failed");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An active search is stopped whenever the screen is paused, so returning to it shows the
        // idle state with the start label.
        if (isMatching)
            toggleMatching();
    }

    /**
     * Used by the back-press confirmation; stops the search before closing the screen.
     */
    public void cancelMatch() {
        stopMatching();
        finish();
    }

    /**
     * Both the button listener and the recommendation result come through here, and the current
     * isMatching value picks the branch.
     */
    public final void toggleMatching() {
        if (isMatching) {
            stopMatching();
        } else {
            startMatching();
        }
    }

    public final void startMatching() {
        isMatching = true;
        matchPresenter.startCountdown();
        matchPresenter.loadMatchUsers();
        statusText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Kept so stopMatching can release it. Ticks with remainder 0 and 2 swap the two strings,
        // and 1 and 3 keep the current text. Over ticks 0 to 3 each string therefore shows for two
        // ticks.
        timerDisposable = TimerObservables.timerSeconds(0L, 4L).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long second) {
                if (second % 4 == 0) {
                    textSwitcher.setText(getString(R.string.g_male_avaiable));
                } else if (second % 4 == 2) {
                    textSwitcher.setText(getString(R.string.g_girl_available));
                }
            }
        });
        // The button now reads cancel, and the same listener stops the search on its next accepted
        // click.
        actionButton.setText(getString(R.string.cancel));
        if (heads != null) {
            radarHeartView.setData(heads);
        }
        radarHeartView.startRadar();
    }

    public final void initViews() {
        radarHeartView = findViewById(R.id.aq_heart_view);
        actionButton = findViewById(R.id.aq_action_button);
        statusText = findViewById(R.id.aq_status_text);
        textSwitcher = findViewById(R.id.au_status_textSwitcher);
        loadingView = findViewById(R.id.aq_status_loading);
        // Hidden until startMatching shows it.
        loadingView.setVisibility(View.GONE);
        statusText.setText(getResources().getString(R.string.gdq_match_tip));
        // When DeviceInfo.isArabic() is true, the lock and match icons swap sides, and the two
        // heart images below swap in the same way.
        if (DeviceInfo.isArabic()) {
            TextDrawables.setStartEndDrawables(statusText, R.drawable.match_icon, R.drawable.ic_match_lock);
        } else {
            TextDrawables.setStartEndDrawables(statusText, R.drawable.ic_match_lock, R.drawable.match_icon);
        }
        statusText.setCompoundDrawablePadding(ScreenUtils.dpToPx(20.0F));

        ImageView matchDrawImage01 = findViewById(R.id.match_image_draw01);
        ImageView matchDrawImage02 = findViewById(R.id.match_image_draw02);
        matchDrawImage01.setImageResource(DeviceInfo.isArabic() ? R.drawable.match_heart01_icon : R.drawable.match_heart_icon2);
        matchDrawImage02.setImageResource(DeviceInfo.isArabic() ? R.drawable.match_heart_icon2 : R.drawable.match_heart01_icon);


        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_top));
        //添加View
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(YaloAuQuickMatch.this);
                myText.setTextSize(14);
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(getResources().getColor(R.color.white));
                return myText;
            }
        });
        actionButton.setText(getString(R.string.start_match));

        // Clicks go through QuickMatchClickListener, which throttles them before calling
        // toggleMatching.
        actionButton.setOnClickListener(new QuickMatchClickListener(this));
    }

    public final void stopMatching() {
        isMatching = false;
        loadingView.setVisibility(View.GONE);
        matchPresenter.cancelMatch();
        // The timer exists only after a search has started. The null check covers stopMatching
        // running before any start, as it can from onEvent or cancelMatch.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        statusText.setVisibility(View.GONE);
        actionButton.setText(getString(R.string.start_match));
        radarHeartView.resetRadar();
    }

    /**
     * Entry point for other screens. headList becomes the heads extra that onCreate reads, and a
     * null list leaves heads null.
     */
    public static void launch(Context context, ArrayList<String> headList) {
        Intent intent = new Intent(context, YaloAuQuickMatch.class);
        intent.putStringArrayListExtra("heads", headList);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(MatchTimerActions presenter) {
        matchPresenter = presenter;
    }

    @Override
    public void showError(String errMsg) {
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void showUserList(UserListResponse response) {
        // A null or empty response leaves the current heads untouched. Otherwise the list is
        // refilled in place, so a list passed in through the intent is reused; a response with
        // three users gives three head URLs, in response order.
        if (response != null && !response.list.isEmpty()) {
            if (heads != null) {
                heads.clear();
            } else {
                heads = new ArrayList<>();
            }
            for (UserListResponse.SingleChatBean bean : response.list) {
                heads.add(bean.head);
            }
            radarHeartView.setData(heads);
        }
    }

    public void showRecommendDialog(MatchMessage info) {
        AnalyticsManager.getInstance().onEvent("au_show_recommend_dialog");
        Intent intent = new Intent(this, YaloAuRecommendDialog.class);
        intent.putExtra("aid", info.fromUid);
        intent.putExtra("head", info.fromHead);
        intent.putExtra("name", info.fromName);
        intent.putExtra("callType", 0);
        // Request code 99 routes the result back to onActivityResult, where result codes 100, 101
        // and 102 are handled.
        startActivityForResult(intent, 99);
    }
}
