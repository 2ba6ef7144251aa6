package com.velsavan.yalo.ui.video.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog;
import com.velsavan.yalo.ui.act.me.mec.store.YaloStore;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.ui.base.BaseToolbarActivity;
import app.net.callback.util.MessageFormatter;
import app.net.rx.RxSchedulers;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.permission.PermissionResultListener;
import app.net.connection2.ChatConnection;
import app.notify.NotificationHelper;
import app.notify.NotificationSender;
import app.analytics.AnalyticsManager;
import app.core.lib.service.event.CallWaitCloseEvent;
import app.message.event.CodeMessageEvent;
import app.message.event.TextEvent;
import app.message.event.TextValueEvent;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.util.core.PermissionUtils;
import app.util.common.PreferenceUtils;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import app.login.UserManager;
import app.video.core.network.gift.ChatMatchPresenter;
import app.video.core.network.gift.ChatMatchPresenterImpl;
import app.video.core.network.gift.ChatMatchView;
import app.network.gift.ServiceHolder;
import app.videochat.activity.BaseVideoChatActivity;
import app.util.log.Logger;

import effects.text.anim.TextEffect;

/**
 * Waiting screen for a video call the user starts or receives. It rings, rotates status tips, and
 * either hands over to the video chat or finishes on refusal, cancel, timeout or failure.
 */
public class YaloCallingWait extends BaseToolbarActivity implements ChatMatchView, AudioManager.OnAudioFocusChangeListener {

    public ChatMatchPresenter callPresenter;
    public LinearLayout callInfoLayout;
    public ImageView answerButton;
    public VChatMsg chatMsg;
    public ImageView avatarImage;
    public ImageView loadingImage;
    public TextView nameText;
    public ImageView hangupButton;
    public TextView tipText;
    public View settingsView;
    public boolean virtualCall;
    public MediaPlayer ringPlayer;
    public AudioManager mAudioManager;
    public DialogFragment cancelDialog;
    public Disposable countdownDisposable;
    /**
     * Tips are shown in this order, one per emission of startTipCountdown, and wrap back to the
     * first after the last.
     */
    public static final int[] tipTextIds = new int[]{R.string.connecting, R.string.calling, R.string.buffering, R.string.loading, R.string.plz_reset_connection, R.string.adjust_lighting};
    public int tipIndex = 0;
    public TextView hintText;
    public TextEffect hintBinding;
    /**
     * Set once the call is answered here or agreed by the other side. onDestroy resets the user
     * status to idle only while this is still false.
     */
    public boolean accepted = false;
    public UserInfoResponse otherUserInfo;
    /**
     * Scene code sent through ChatConnection in onDestroy. 0 means nothing is sent; the paths
     * below set it to 1, 3 or 4.
     */
    public int funcScene;

    /**
     * 呼叫是否已结束
     */
    public volatile boolean callEnded = false;

    /**
     * Static accessors used by the click listener classes, which hold only a reference to this
     * activity.
     */
    public static void callStartWaiting(YaloCallingWait wait) {
        wait.startWaiting();
    }

    public static void onAnswerClicked(YaloCallingWait wait) {
        wait.handleAnswer();
    }

    public static void onHangUpClicked(YaloCallingWait wait) {
        wait.hangUpCall();
    }

    public static void onCancelClicked(YaloCallingWait wait) {
        wait.showCancelDialog();
    }

    public static ImageView getHangupButton(YaloCallingWait wait) {
        return wait.hangupButton;
    }

    public static void callAcceptCall(YaloCallingWait wait) {
        wait.acceptCall();
    }

    public static VChatMsg getChatMsg(YaloCallingWait wait) {
        return wait.chatMsg;
    }

    public static ChatMatchPresenter getCallPresenter(YaloCallingWait wait) {
        return wait.callPresenter;
    }

    /**
     * Entry point for showing a call. It may drop the call when the user is busy or the message is
     * a repeat, and it starts the screen in a new task.
     */
    public static void launch(Context context, VChatMsg msg, boolean virtualCall) {
        Logger.infoTag("CallingWait", "current " + App.getInstance().getCurrentActivity() + ",state=" + UserManager.getInstance().getUserStatus());
        // Status 3 or above is the busy state that onChatStartSuccess sets. The call is dropped
        // while a video chat, a service, this screen or a purchase screen is current. Otherwise
        // the status is forced back to idle (1) and the call goes on.
        if (UserManager.getInstance().getUserStatus() >= 3) {
            AnalyticsManager.getInstance().onEvent("call_wait_start_fail_calling");
            if (App.getInstance().getCurrentActivity() instanceof BaseVideoChatActivity) {
                //当前已经在视频聊天，不处理
                return;
            } else if (ServiceHolder.getService() != null) {
                //正在服务中未结束，不处理
                return;
            } else if (App.getInstance().getCurrentActivity() instanceof YaloCallingWait) {
                //当前已经在呼叫请求等待页面，不处理
                return;
            } else if (App.getInstance().getCurrentActivity() instanceof YaloStore ||
                    (App.getInstance().getCurrentActivity() != null && TextUtils.equals("com.android.billingclient.api.ProxyBillingActivity", App.getInstance().getCurrentActivity().getComponentName().getClassName()))) {
                //当前已经在购买页面，不处理
                return;
            } else {
                //重置为空闲状态
                UserManager.getInstance().setUserStatus(1);
            }
        }


        // Repeat guard. A received call must carry a timestamp strictly newer than the stored
        // "chat_timestamp": with 1000 stored, a message with 1000 is dropped and one with 1001 is
        // shown and stored. Calls the user starts always pass and overwrite the stored value.
        long timestamp = PreferenceUtils.getLong(context, "chat_timestamp", 0);
        if (msg.isSelfCaller || msg.timestamp > timestamp) {
            PreferenceUtils.putLong2(context, "chat_timestamp", msg.timestamp);
        } else {
            //重复的消息，不处理
            return;
        }

        Intent intent = new Intent(context, YaloCallingWait.class);
        intent.putExtra("data", msg);
        intent.putExtra("isVirtualCall", virtualCall);
        // Required because context may not be an Activity. Without it, startActivity throws from
        // such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stored timestamp is already updated here, so the same message will not pass this
        // method again after a failed start.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.error("VideoChat", "YaloCallingWait start failed " + e);
            AnalyticsManager.getInstance().onEvent("call_wait_start_fail");
            HashMap<String, String> attr = new HashMap<>();
            attr.put("reason", e.getMessage());
            AnalyticsManager.getInstance().trackEvent("call_wait_start_fail", attr);
        }
    }

    /**
     * Real calls branch on fromType, virtual calls go through host matching. The tip countdown
     * starts in both cases and runs only once, even if this is called again.
     */
    public final void startWaiting() {
        if (!virtualCall) {
            startWaitByFromType();
        } else {
            startVirtualCallWait();
        }

        startTipCountdown();
    }


    // ==================== 通信权限授权 ===========================

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 comes from the retry dialog in setPresenter (caller lacked permissions) and 1001
        // from handleAnswer. Permissions are asked again: granting resumes the blocked step,
        // denying closes the screen.
        if (requestCode == 1000) {
            PermissionUtils.requestPermissions(this, new PermissionResultListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    startWaiting();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    AnalyticsManager.getInstance().onEvent("chat_start_send_agree_failed_no_permission");
                    YaloCallingWait.this.finish();
                }
            }, new String[][]{PermissionGroups.callPermissions});
        } else if (requestCode == 1001) {
            PermissionUtils.requestPermissions(this, new PermissionResultListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    AnalyticsManager.getInstance().onEvent("chat_start_send_agree");
                    acceptCall();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    AnalyticsManager.getInstance().onEvent("chat_start_send_agree_failed_no_permission");
                    YaloCallingWait.this.finish();
                }
            }, new String[][]{PermissionGroups.callPermissions});
        }
    }

    // ==================  工具方法 ==================================

    /**
     * 播放铃声
     */
    public void playRingtone() {
        // The player and audio manager are created once and reused. A "ring_url" preference
        // overrides the bundled ring, and a null player from MediaPlayer.create just means no
        // ring. Every error is swallowed so the ring cannot stop the call screen from working.
        try {
            if (ringPlayer == null) {
                String url = PreferenceUtils.getString2("ring_url", null);
                if (url == null) {
                    ringPlayer = MediaPlayer.create(this, R.raw.vicon_disc);
                } else {
                    ringPlayer = MediaPlayer.create(this, Uri.parse(url));
                }

                mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            }

            if (ringPlayer != null) {
                ringPlayer.setLooping(true);
                int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                // The ring plays only when audio focus is granted; otherwise the screen stays
                // silent.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ringPlayer.start();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 停止播放铃声
     */
    public void stopRingtone() {
        // Does nothing once the player is released, so hang-up, answer and onDestroy may all call
        // it. mAudioManager is set whenever ringPlayer is non-null, because both are assigned in
        // the same block of playRingtone.
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.reset();
            ringPlayer.release();
            ringPlayer = null;
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
        }
    }

    /**
     * 弹出取消呼叫的对话框
     */
    public final void showCancelDialog() {
        AnalyticsManager.getInstance().onEvent("chat_start_cancel_confirm_dialog_show");
        // Confirming runs YaloCallingWait$6, which sends the cancel signal, resets the status and
        // finishes.
        cancelDialog = DialogFactory.showCancelWaitDialog(this, getString(R.string.call_cancel_confirm, chatMsg.name), getString(R.string.no), getString(R.string.yes), new YaloCallingWait$6(this));
    }

    /**
     * 接听电话
     */
    public final void acceptCall() {
        // Runs at most once per screen. The hang-up button is disabled first so a refusal cannot
        // follow an answer.
        if (accepted) {
            return;
        }
        hangupButton.setEnabled(false);
        accepted = true;
        if (chatMsg != null && chatMsg.type == 1) {
            answerButton.setImageResource(R.drawable.hangup_privatelive_ic);
        } else {
            answerButton.setImageResource(R.drawable.ico_answer_ing);
        }
        // Signal code 3 is sent only for real calls; sendCallSignal skips virtual and fake ones.
        sendCallSignal(3, chatMsg.cid, chatMsg.aid, -1);
        callPresenter.stopWaiting();
        LoginManager.getInstance().videoChat(YaloCallingWait.this, chatMsg);
    }

    /**
     * 挂断电话
     */
    public final void hangUpCall() {
        // A caller cancels and a callee refuses. Only a cancel sets callEnded, so a late agree
        // event is ignored only on the caller side. This method does not finish the screen.
        stopRingtone();
        //禁用按钮
        hangupButton.setEnabled(false);
        if (chatMsg != null && chatMsg.type == 1) {
            hangupButton.setImageResource(R.drawable.hangup_privatelive_ic);
        } else {
            hangupButton.setImageResource(R.drawable.ico_answer_ing);
        }
        callPresenter.stopWaiting();
        if (chatMsg.isSelfCaller) {
            AnalyticsManager.getInstance().onEvent("chat_start_send_cancel");
            callPresenter.cancelCall(chatMsg.aid, chatMsg.cid);
            //主动取消呼叫，标记呼叫已结束
            callEnded = true;
        } else {
            AnalyticsManager.getInstance().onEvent("chat_start_send_refuse");
            callPresenter.refuseCall(chatMsg.aid, chatMsg.cid);
        }

        // Received calls that are fromType 2 or fake report scene 3 when the screen closes.
        if (!chatMsg.isSelfCaller && (chatMsg.fromType == 2 || chatMsg.fakeCall)) {
            funcScene = 3;
        }
    }

    /**
     * 点击接听
     */
    public final void handleAnswer() {
        // A fake call never reaches acceptCall. Answering it at most shows the low-balance dialog.
        if (chatMsg != null && chatMsg.fakeCall) {
            if (isBalanceInsufficient(chatMsg.type)) {
                DialogFactory.showGoldNotEnough(YaloCallingWait.this, chatMsg.type, true);
                funcScene = 3;
            }
            return;
        }

        // The ring stops before the permission prompt. A denial opens the retry dialog with code
        // 1001, which resumes in onActivityResult.
        stopRingtone();
        PermissionUtils.requestPermissions(YaloCallingWait.this, new PermissionResultListener() {
            @Override
            public void onGranted(List<String> permissions) {
                Logger.info("check permission success");
                AnalyticsManager.getInstance().onEvent("chat_start_send_agree");
                acceptCall();
            }

            @Override
            public void onDenied(List<String> permissions) {
                AnalyticsManager.getInstance().onEvent("chat_start_send_agree_failed_no_permission");
                PermissionUtils.createRetryDialog(YaloCallingWait.this, 1001).show();
            }
        }, new String[][]{PermissionGroups.callPermissions});
    }

    /**
     * 显示错误信息
     */
    @Override
    public void onError(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 无限旋转指定视图
     */
    public final void startRotateAnimation(View view) {
        // One turn every 2000 ms, repeated forever. It is not cancelled here and lives as long as
        // the view.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animation.setDuration(2000);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.start();
    }

    public void startTipCountdown() {
        // Guard so a second startWaiting call does not start another tip stream.
        if (countdownDisposable != null) {
            return;
        }
        countdownDisposable = io.reactivex.Observable.interval(3L, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(aLong -> {
            // The index wraps with the array length: with six tips, the seventh emission has
            // tipIndex 6 and 6 % 6 = 0, which shows the first tip again.
            tipText.setText(tipTextIds[(tipIndex++) % tipTextIds.length]);
        });
        // Handed to the presenter so it is tied to the presenter's lifetime rather than held only
        // here.
        callPresenter.addSubscription(countdownDisposable);
    }

    /**
     * Wait path for fromType 2. A caller sends a wait request with 2 as the last argument
     * (startCallerWait sends 1). A real incoming call with too little gold shows the gold dialog
     * 3000 ms later.
     */
    public final void startReceiverWait() {
        if (chatMsg.isSelfCaller) {
            callPresenter.sendWaitRequest(chatMsg.aid, chatMsg.type, 2);
        } else {
            if (!chatMsg.fakeCall) {
                if (isBalanceInsufficient(chatMsg.type)) {
                    callPresenter.addSubscription(TimerObservables.timerMillis(3000).subscribe(num -> DialogFactory.showGoldNotEnough(YaloCallingWait.this, chatMsg.type, true)));
                }
            }
        }


        //非女性用户，提示收费信息
        if (!UserManager.getInstance().isFemale()) {
            findViewById(R.id.ll_wait_pay).setVisibility(View.VISIBLE);
            TextView payText = findViewById(R.id.waitPay);
            payText.setText(getString(R.string.calling_wait_pay));
            payText.setVisibility(View.VISIBLE);
            // The prices shown match the isBalanceInsufficient thresholds: 56 or 9 for premium or
            // VIP users, 62 or 10 otherwise. Type 0 picks the first price and any other type the
            // second.
            if (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
                payText.setText(getString(R.string.calling_wait_pay, chatMsg.type == 0 ? "56" : "9"));
            } else {
                payText.setText(getString(R.string.calling_wait_pay, chatMsg.type == 0 ? "62" : "10"));
            }
        }
    }

    /**
     * Thresholds by call type. Type 0 needs 56 gold for premium or VIP users and 62 for free
     * users; type 1 needs 9 and 10. A free user with 61 gold on type 0 is short; with 62 they are
     * not. Other types, and users who fall in neither group, are never short.
     */
    public final boolean isBalanceInsufficient(int type) {
        if (type == 0) {
            if (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
                if (UserManager.getInstance().getGold() < 56) {
                    return true;
                }
            }
        }

        if (type == 0) {
            if (UserManager.getInstance().isFreeUser()) {
                if (UserManager.getInstance().getGold() < 62) {
                    return true;
                }
            }
        }

        if (type == 1) {
            if (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
                if (UserManager.getInstance().getGold() < 9) {
                    return true;
                }
            }
        }
        if (type == 1) {
            if (UserManager.getInstance().isFreeUser()) {
                if (UserManager.getInstance().getGold() < 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the user's own calls do anything here. When short of gold, matching stops and the
     * dialog appears after 3000 ms; calls started from a recommendation also report scene 1.
     */
    public final void startCallerWait() {
        if (chatMsg.isSelfCaller) {
            if (isBalanceInsufficient(chatMsg.type)) {
                callPresenter.stopMatching();
                AnalyticsManager.getInstance().onEvent("call_wait_report_money_not_enough");
                callPresenter.addSubscription(TimerObservables.timerMillis(3000)
                        .subscribe(aLong -> {
                            if (chatMsg.isSelfCaller && chatMsg.fromRecommend) {
                                funcScene = 1;
                            }
                            DialogFactory.showGoldNotEnough(YaloCallingWait.this, chatMsg.type, true);
                        }));
            } else {
                callPresenter.sendWaitRequest(chatMsg.aid, chatMsg.type, 1);
            }
        }
    }

    /**
     * The info panel slides up 120 dp. A caller short of gold sees the dialog after 3000 ms;
     * otherwise a host is requested after 1000 ms. Callees send no request here.
     */
    public final void startVirtualCallWait() {
        int translationY = -ScreenUtils.dpToPx(120);
        animateTranslationY(callInfoLayout, 0, translationY);

        if (chatMsg.isSelfCaller) {
            if (isBalanceInsufficient(chatMsg.type)) {
                callPresenter.stopMatching();
                AnalyticsManager.getInstance().onEvent("call_wait_report_money_not_enough");
                callPresenter.addSubscription(TimerObservables.timerMillis(3000)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                DialogFactory.showGoldNotEnough(YaloCallingWait.this, chatMsg.type, true);
                            }
                        }));
            } else {
                callPresenter.addSubscription(TimerObservables.timerMillis(1000).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        AnalyticsManager.getInstance().onEvent("call_wait_get_match_host");
                        getCallPresenter(YaloCallingWait.this).requestMatchHost(getChatMsg(YaloCallingWait.this).aid);
                    }
                }));

            }
        }
    }

    /**
     * Any fromType other than 1 or 2 starts no wait request; only the tip countdown runs.
     */
    public final void startWaitByFromType() {
        if (chatMsg.fromType == 1) {
            startCallerWait();
        } else if (chatMsg.fromType == 2) {
            startReceiverWait();
        }
    }

    public final void dismissCancelDialog() {
        // Found by the fragment tag "cancel_wait", not through the field. This does nothing when
        // no such fragment is attached.
        cancelDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("cancel_wait");
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

    public void animateTranslationY(View view, int startY, int endY) {
        // 使用 ObjectAnimator 创建动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
        animator.setDuration(500); // 设置动画时长
        animator.start(); // 开始动画
    }

    @Override
    public void setPresenter(ChatMatchPresenter presenter) {
        // chatMsg must already be set, because it is dereferenced right away; initData assigns it
        // before creating the presenter. callPresenter has to be set here before initData reaches
        // startCallFlow.
        this.callPresenter = presenter;
        callPresenter.fetchUserInfo(chatMsg.aid);
        // Read before startWaiting below, which branches on it.
        virtualCall = getIntent().getBooleanExtra("isVirtualCall", false);
        Log.v("CallWait", "mChatMsg=" + MessageFormatter.format(chatMsg) + ",isVirtualCall=" + virtualCall);
        // A callee starts waiting at once. A caller needs call permissions first, and a denial
        // shows the retry dialog with code 1000.
        if (!chatMsg.isSelfCaller) {
            AnalyticsManager.getInstance().onEvent("video_chat_start_call_wait_show_"
                    + (chatMsg.channel == 0 ? "zego" : "agora"));
            startWaiting();
        } else {
            PermissionUtils.requestPermissions(this, new PermissionResultListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    startWaiting();
                }

                @Override
                public void onDenied(List<String> permissions) {
                    AnalyticsManager.getInstance().onEvent("chat_start_send_agree_failed_no_permission");
                    PermissionUtils.createRetryDialog(YaloCallingWait.this, 1000).show();
                }
            }, new String[][]{PermissionGroups.callPermissions});
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every later step dereferences chatMsg, so the intent must carry the "data" extra that
        // launch puts in.
        chatMsg = (VChatMsg) getIntent().getSerializableExtra("data");
        new ChatMatchPresenterImpl(this);
        if (chatMsg.isSelfCaller) {
            answerButton.setVisibility(View.GONE);
        } else {
            answerButton.setVisibility(View.VISIBLE);
            if (chatMsg.type == 1) {
                ViewUtils.setImageResource(answerButton, R.drawable.yalo_calling_wait_set_image_resource);
            } else {
                ViewUtils.setImageResource(answerButton, R.drawable.ico_answer);
            }

            int translationY = -ScreenUtils.dpToPx(120);
            animateTranslationY(callInfoLayout, 0, translationY);
            // Callees start the call flow here; for callers, onChatStartSuccess starts it.
            callPresenter.startCallFlow();
        }

        // Settings are visible only to non-female users on a real incoming call with fromType 2.
        settingsView.setVisibility(UserManager.getInstance().isFemale() || chatMsg.fromType != 2 || chatMsg.fakeCall ? View.GONE : View.VISIBLE);

        playRingtone();

        //显示提示信息
        if (chatMsg != null && chatMsg.isSelfCaller) {
            return;
        } else if (chatMsg != null && chatMsg.type == 1) {
            ViewUtils.setText(hintText, getString(R.string.video_call_return_callback_hint));
        } else if (chatMsg != null && chatMsg.type == 0) {
            ViewUtils.setText(hintText, getString(R.string.video_call_return_hint));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_video_invite;
    }


    @Override
    public void initViews() {
        //清除待处理的聊天消息
        App.getInstance().setPendingChatMsg(null);

        ImmersionBar.with(this).reset().init();

        avatarImage = findViewById(R.id.head_image);
        loadingImage = findViewById(R.id.loading_image);
        nameText = findViewById(R.id.name);
        tipText = findViewById(R.id.call_notice_textview);
        hintText = findViewById(R.id.call_notice_textview_hint);
        callInfoLayout = findViewById(R.id.rl_call_info);
        answerButton = findViewById(R.id.bt_answer);
        hangupButton = findViewById(R.id.bt_hangup);
        startRotateAnimation(findViewById(R.id.loading_image_ring));

        TextEffect.Builder hintBuilder = TextEffect.on(hintText);
        hintBuilder.prepare();
        hintBinding = hintBuilder.start();

        // Each listener class runs its action through the SingleClickAspect throttle.
        answerButton.setOnClickListener(new YaloCallingWait$8(this));

        hangupButton.setOnClickListener(new YaloCallingWait$5(this));

        settingsView = findViewById(R.id.rl_setting);
        ImageView settingsButton = findViewById(R.id.image_button);
        settingsButton.setEnabled(false);
        settingsButton.setFocusable(false);
        settingsView.setOnClickListener(new YaloCallingWait$4(this));
    }

    @Override
    public void onResume() {
        // Clears the notification with id 1002 for this user when the screen comes to front.
        if (chatMsg != null && chatMsg.aid != null) {
            NotificationHelper.cancelNotification(chatMsg.aid, 1002);
        }
        super.onResume();

        if (chatMsg.fromType == 2) {
            // A non-female user who turned off "is_accept_host_call" (default true) refuses a real
            // fromType 2 call at once. hangUpCall does not finish the screen.
            if (!UserManager.getInstance().isFemale() && !PreferenceUtils.getBoolean("is_accept_host_call", true) && !chatMsg.fakeCall) {
                hangUpCall();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChatAgree(TextEvent event) {
        // Ignored for other calls and after the caller has cancelled (callEnded).
        if (TextUtils.equals(event.text, chatMsg.cid) && !callEnded) {
            dismissCancelDialog();
            AnalyticsManager.getInstance().onEvent("chat_start_recv_agree");
            callPresenter.stopWaiting();
            accepted = true;
            LoginManager.getInstance().videoChat(this, chatMsg);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChatStop(CodeMessageEvent event) {
        // Any stop for this call marks it ended, but only reasons 1 and 2 close the screen. Other
        // reasons leave it open.
        if (TextUtils.equals(event.message, chatMsg.cid)) {
            callEnded = true;
            dismissCancelDialog();
            int reason = event.code;
            if (reason == 2) {
                callPresenter.stopWaiting();
                AnalyticsManager.getInstance().onEvent("chat_start_recv_refuse");
                ToastUtils.showToast(getString(R.string.yalo_calling_wait_show_toast));
                UserManager.getInstance().setUserStatus(1);
                finish();
            } else if (reason == 1) {
                callPresenter.stopWaiting();
                AnalyticsManager.getInstance().onEvent("chat_start_recv_cancel");
                ToastUtils.showToast(getString(R.string.yalo_calling_wait_show_toast_2));
                UserManager.getInstance().setUserStatus(1);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A caller must confirm the cancel; a callee refuses and closes.
        if (chatMsg.isSelfCaller) {
            showCancelDialog();
        } else {
            hangUpCall();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The scene chosen during the call is sent before teardown, and only when one was set.
        if (funcScene > 0) {
            boolean canSend = (otherUserInfo != null && otherUserInfo.gender == 2)
                    || (chatMsg.isSelfCaller && chatMsg.gender == 2)
                    || (!chatMsg.isSelfCaller && chatMsg.fakeCall);
            Logger.debug("canSend " + canSend + " mFuncScene=" + funcScene + ",mOtherUserInfo=" + otherUserInfo + ",mChatMsg=" + chatMsg);
            ChatConnection.getInstance().sendScene(funcScene, chatMsg.aid);
        }

        super.onDestroy();

        stopRingtone();

        if (hintBinding != null) {
            hintBinding.stop();
            hintBinding = null;
        }

        // If the call was never taken up, the user goes back to idle (1) and listeners learn that
        // the wait screen closed.
        if (!accepted) {
            UserManager.getInstance().setUserStatus(1);
            EventBus.getDefault().post(new CallWaitCloseEvent());
        }

        if (callPresenter != null) {
            callPresenter.onDestroy();
        }
    }

    @Override
    public void onMatchTimeout() {
        AnalyticsManager.getInstance().onEvent("chat_request_chat_start_timeout");
        // Scene 4 applies only to the user's own fromType 1 calls where either the message or the
        // loaded info says gender 2.
        callPresenter.timeoutCall(chatMsg.aid, chatMsg.cid);

        boolean canSend = false;
        if (chatMsg.gender == 2 || (otherUserInfo != null && otherUserInfo.gender == 2)) {
            canSend = true;
        }

        if (chatMsg.fromType == 1 && chatMsg.isSelfCaller && canSend) {
            funcScene = 4;
        }
    }

    @Override
    public void sendCallSignal(int code, String cid, String aid, int type) {
        // Virtual and fake calls never send signals. This also covers the cancel signal sent from
        // YaloCallingWait$6.
        if (virtualCall) {
            return;
        }
        if (chatMsg != null && chatMsg.fakeCall) {
            return;
        }
        ChatConnection.getInstance().sendTextMessage(code, cid, aid, type);
    }

    @Override
    public void onAudioFocusChange(int i) {
        Logger.info("audio focus change");
    }

    @Override
    public void onUserInfoLoaded(UserInfoResponse info) {
        otherUserInfo = info;
        // The same head image is loaded twice: round into loadingImage with a per-user
        // placeholder, and center-cropped into avatarImage with the default icon. Both requests
        // use a timeout of 2000.
        ImageRequest.ImageRequestBuilder loadingRequest = new ImageRequest.ImageRequestBuilder();
        loadingRequest.setUrl(info.head);
        loadingRequest.setStyle(3);
        loadingRequest.circle();
        loadingRequest.setTimeout(2000);
        loadingRequest.setPlaceholder(UserManager.iconIdFor(info.aid, info.gender));
        loadingRequest.into(loadingImage);
        ImageLoader2.getInstance().load(this, loadingRequest.build());
        ImageRequest.ImageRequestBuilder avatarRequest = new ImageRequest.ImageRequestBuilder();
        avatarRequest.setUrl(info.head);
        avatarRequest.setStyle(3);
        avatarRequest.centerCrop();
        avatarRequest.setPlaceholder(R.drawable.icon_default);
        avatarRequest.setTimeout(2000);
        avatarRequest.into(avatarImage);
        ImageLoader2.getInstance().load(this, avatarRequest.build());
        nameText.setText(info.name);
    }

    @Override
    public void onRecommendLoaded(UserListResponse userList) {
        ToastUtils.postToastText(getString(R.string.call_no_answer_max));
        AnalyticsManager.getInstance().onEvent("call_wait_show_recommend_dialog_" + (userList.list == null ? 0 : userList.list.size()));
        //查看推荐列表
        callPresenter.addSubscription(TimerObservables.timerMillis(2500).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (!isDestroyed()) {
                    if (userList.list != null && !userList.list.isEmpty()) {
                        //跳转窗口
                        Intent intent = new Intent(YaloCallingWait.this, YaloAnRecommendDialog.class);
                        intent.putParcelableArrayListExtra("data", (ArrayList) userList.list);
                        YaloCallingWait.this.startActivity(intent);
                    }
                }
                finish();
            }
        }));
    }

    @Override
    public void onCallDismiss() {
        // A caller gets a toast. A callee gets a notification, but only when the other user's info
        // has loaded.
        if (chatMsg.isSelfCaller) {
            ToastUtils.showToastResource(R.string.call_not_answer);
        } else {
            if (otherUserInfo != null) {
                NotificationSender.sendChatNotification(this, otherUserInfo.name, otherUserInfo.head, otherUserInfo.aid);
            }
        }
        UserManager.getInstance().setUserStatus(1);
        // A caller whose own gender is 1, calling a gender-2 user, posts TextValueEvent. Both
        // branches finish the screen.
        if (chatMsg != null && chatMsg.isSelfCaller && UserManager.getInstance().getGender() == 1) {
            if (chatMsg.gender == 2 || (otherUserInfo != null && otherUserInfo.gender == 2)) {
                EventBus.getDefault().post(new TextValueEvent(chatMsg.aid));
            }

            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCallRejected() {
        UserManager.getInstance().setUserStatus(1);
        finish();
    }

    @Override
    public void onCallCancelled() {
        ToastUtils.showToast(getString(R.string.call_no_answer_max));
        finish();
    }

    @Override
    public void onChatStartSuccess(VChatMsg msg) {
        // Status 3 is what launch treats as busy.
        UserManager.getInstance().setUserStatus(3);

        AnalyticsManager.getInstance().onEvent("chat_request_chat_start_success");
        // For the user's own calls, gender and fromRecommend are carried over from the old
        // message, because the new message replaces chatMsg.
        int gender = chatMsg.gender;
        boolean fromRecommend = chatMsg.fromRecommend;
        chatMsg = msg;

        if (chatMsg.isSelfCaller) {
            chatMsg.gender = gender;
            chatMsg.fromRecommend = fromRecommend;
        }
        AnalyticsManager.getInstance().onEvent("video_chat_start_call_wait_show_" + (chatMsg.channel == 0 ? "zego" : "agora"));
        int translationY = -ScreenUtils.dpToPx(120);
        animateTranslationY(callInfoLayout, 0, translationY);
        callPresenter.startCallFlow();
    }

    @Override
    public void onChatStartFailed(int error, String errMsg, int callType) {
        AnalyticsManager.getInstance().onEvent("chat_request_chat_start_failed_error_" + error);
        // Error 1 shows the gold dialog and keeps the screen open. Other errors show a toast and
        // close after 3000 ms. Error 20 also reports scene 4 under the same rule as
        // onMatchTimeout.
        if (error == 1) {
            if (chatMsg.isSelfCaller && chatMsg.fromRecommend) {
                funcScene = 1;
            }
            DialogFactory.showGoldNotEnough(YaloCallingWait.this, callType, true);
        } else {
            if (error == 20) {
                boolean canSend = false;
                if (chatMsg.gender == 2 || (otherUserInfo != null && otherUserInfo.gender == 2)) {
                    canSend = true;
                }
                if (chatMsg.fromType == 1 && chatMsg.isSelfCaller && canSend) {
                    funcScene = 4;
                }
            }
            ToastUtils.showToast(errMsg);
            callPresenter.addSubscription(TimerObservables.timerMillis(3000).subscribe(aLong -> {
                finish();
            }));
        }
    }
}
