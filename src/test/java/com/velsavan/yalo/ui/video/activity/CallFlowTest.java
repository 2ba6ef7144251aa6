package com.velsavan.yalo.ui.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.beane.RoomMsgItem;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;
import com.velsavan.yalo.ui.act.YaloSplash;
import com.velsavan.yalo.ui.act.main.home.YaloCommentsDialog;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.common.PreferenceUtils;
import app.videochat.activity.BaseVideoChatActivity;
import localserver.State;

/**
 * Calls between two users of the local server, both in this process (SignedInUser): the caller starts from the
 * callee's profile, the callee's phone rings through the IM call request, both reach the call screen of the call's
 * channel; hang-up, the gold check, gifts in a call and the rating after it; then cancel and refusal, the server's
 * gold check, and the in-call text with its translation.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    @Rule
    public LocalServerRule local = new LocalServerRule();

    SignedInUser ann;
    SignedInUser bella;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ann = new SignedInUser(local, "ann@example.com", "Ann", 1).online(local);
        bella = new SignedInUser(local, "bella@example.com", "Bella", 2).online(local);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        SignedInUser.signOutAll();
    }

    @Test
    public void callAnsweredThenHungUp() throws Exception {
        connect();
        assertEquals("STARTED", call.state);
        assertEquals(0, call.type); // the sheet's video row: a video call

        // Ann hangs up: both screens close
        annCall.get().hangupButton.performClick();
        assertTrue(annCall.get().isFinishing());
        bella.until(() -> bellaCall.get().isFinishing());
        assertEquals("ENDED", call.state);
    }

    @Test
    public void callWithoutEnoughGoldShowsTheRechargeDialogAndDoesNotStart() throws Exception {
        local.server.state.user(ann.uid).gold = 30;
        ann.refresh();
        callFromProfile(ann, bella);
        ann.until(this::rechargeDialogShown);
        assertTrue(local.server.state.calls.isEmpty());
    }

    @Test
    public void voiceCallFromTheSheetStartsAndIsCharged() throws Exception {
        sheetRow = R.id.btn_voice;
        int gold = local.server.state.user(ann.uid).gold;
        connect();
        assertEquals(1, call.type);
        assertEquals(gold - call.price, local.server.state.user(ann.uid).gold);
    }

    @Test
    public void giftSentInACallIsPaidAndShownToThePeer() throws Exception {
        connect();
        int gold = local.server.state.user(ann.uid).gold;
        BaseVideoChatActivity screen = annCall.get();
        screen.findViewById(R.id.iv_gift).performClick();
        ann.until(() -> screen.giftGrid.getAdapter() != null);
        GiftSystemBean rose = screen.gifts.get(0);
        for (long sent = 1; sent <= 2; sent++) {
            long n = sent;
            screen.giftGrid.performItemClick(null, 0, 0);
            ann.tap(ShadowDialog.getLatestDialog().findViewById(2131296515)); // confirm
            // the server pushes the new gold before it answers: the app takes the push first
            for (int i = 0; i < 250 && ann.held.isEmpty(); i++) {
                Thread.sleep(20);
            }
            ann.held.poll().run();
            ann.until(() -> screen.presenter.getMessageList().stream().filter(m -> m.getMsgType() == 4).count() == n);
        }
        assertEquals(gold - 2 * rose.price, local.server.state.user(ann.uid).gold);
        // the balance shown is the server's: each gift is taken off once
        ann.until(() -> ann.held.isEmpty());
        assertEquals(app.getString(R.string.video_chat_balance, gold - 2 * rose.price), screen.balanceText.getText().toString());

        bella.until(() -> bellaCall.get().presenter.getMessageList().stream()
                .anyMatch(m -> m.getMsgType() == 4 && rose.giftShowName.equals(m.getGname())));
    }

    @Test
    public void callerRatesTheCallAfterHangingUp() throws Exception {
        connect();
        ann.until(() -> annCall.get().presenter.getRoomStatus() > 0);
        annCall.get().hangupButton.performClick();
        bella.until(() -> bellaCall.get().isFinishing());
        bellaCall.pause().stop().destroy();

        ann.use();
        annCall.pause().stop().destroy();
        ann.until(() -> startedNext(YaloCommentsDialog.class));
        YaloCommentsDialog rating = open(YaloCommentsDialog.class).get();
        assertFalse("no rating is sent before a reason is chosen", rating.submitButton.isEnabled());
        rating.labelsView.getChildAt(0).performClick();
        assertTrue(rating.submitButton.isEnabled());
        rating.submitButton.performClick();
        ann.until(() -> rating.findViewById(android.R.id.content).getVisibility() == View.INVISIBLE);
        JsonObject posted = local.server.state.evaluations.get(0);
        assertEquals(call.cid, posted.get("cid").getAsString());
        assertEquals(ann.uid, posted.get("uid").getAsString());
        assertEquals(1, posted.get("evaluate_type").getAsInt());
    }

    // ---------------------------------------------------------------- rules and branches of the jobs

    @Test
    public void cancelledOrRefusedCallClosesTheOtherSide() throws Exception {
        // Ann cancels while Bella's phone rings
        ActivityController<YaloCallingWait> calling = callFromProfile(ann, bella);
        ann.until(() -> calling.get().chatMsg.cid != null);
        ActivityController<YaloCallingWait> bellaWait = ringAtBella();
        ann.tap(calling.get().hangupButton);
        ann.tap(ShadowDialog.getLatestDialog().findViewById(2131296459)); // yes, cancel
        assertTrue(calling.get().isFinishing());
        bella.until(() -> bellaWait.get().isFinishing());
        bellaWait.pause().stop().destroy();
        calling.pause().stop().destroy();

        // Ann calls again, Bella refuses
        ActivityController<YaloCallingWait> again = callFromProfile(ann, bella);
        ann.until(() -> again.get().chatMsg.cid != null);
        ActivityController<YaloCallingWait> ringing = ringAtBella();
        bella.tap(ringing.get().hangupButton);
        assertTrue(ringing.get().isFinishing());
        ann.until(() -> again.get().isFinishing());
        assertEquals(2, local.server.state.calls.size());
        assertTrue(local.server.state.calls.values().stream().noneMatch(State.Call::live));
    }

    @Test
    public void callThatRangWhileTheAppWasAwayRingsWhenItComesBack() throws Exception {
        ActivityController<YaloCallingWait> calling = callFromProfile(ann, bella);
        ann.until(() -> calling.get().chatMsg.cid != null);
        String cid = calling.get().chatMsg.cid;
        // Bella's app is in the background (this process's screens, Ann's, all stop), where it may start no screen
        for (ActivityController<?> screen : opened) {
            screen.pause().stop();
        }
        PreferenceUtils.putLong2(app, "chat_timestamp", 0);
        bella.until(() -> startedNext(YaloCallingWait.class));
        shadowOf(app).getNextStartedActivity();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        bella.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        // she opens the app: the call rings
        opened.add(Robolectric.buildActivity(YaloSplash.class).setup());
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(YaloCallingWait.class.getName(), ring.getComponent().getClassName());
        assertEquals(cid, ((VChatMsg) ring.getSerializableExtra("data")).cid);
    }

    @Test
    public void zegoCallConnectsAndEnds() throws Exception {
        local.server.settings.callChannel = 0;
        connect(YaloZegoVideoChat.class);
        annCall.get().hangupButton.performClick();
        assertTrue(annCall.get().isFinishing());
        bella.until(() -> bellaCall.get().isFinishing());
        assertEquals("ENDED", call.state);
    }

    @Test
    public void callRefusedByTheServerForGoldShowsTheRechargeDialog() throws Exception {
        // Ann spent her gold since the app last heard of her balance: the app lets the call go, the server refuses it
        local.server.state.user(ann.uid).gold = 30;
        callFromProfile(ann, bella);
        ann.until(this::rechargeDialogShown);
        assertTrue(local.server.state.calls.isEmpty());
    }

    @Test
    public void inCallTextReachesThePeerWhoHasItTranslated() throws Exception {
        connect();
        ann.use();
        annCall.get().messageInput.setText("hola");
        annCall.get().findViewById(R.id.tv_send_msg).performClick();
        List<RoomMsgItem> bellasList = bellaCall.get().presenter.getMessageList();
        bella.until(() -> bellasList.stream().anyMatch(m -> "hola".equals(m.getContent())));

        RecyclerView list = bellaCall.get().messageList;
        int row = bellasList.size() - 1;
        bella.until(() -> list.findViewHolderForAdapterPosition(row) != null);
        bella.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.recv_from_start_btn_tv));
        bella.until(() -> bellasList.get(row).getTranslateStr() != null);
        assertTrue(bellasList.get(row).getTranslateStr().endsWith("hola"));
    }

    // ---------------------------------------------------------------- helpers

    final List<ActivityController<?>> opened = new ArrayList<>();
    ActivityController<YaloCallingWait> annWait;
    ActivityController<? extends BaseVideoChatActivity> annCall;
    ActivityController<? extends BaseVideoChatActivity> bellaCall;
    State.Call call;
    /** the row of the call-type sheet that the caller picks */
    int sheetRow = R.id.btn_video;

    /** Ann calls Bella from her profile, Bella answers: both are on the call screen and the call has started */
    void connect() throws Exception {
        connect(YaloAgoraVideoChat.class);
    }

    /** the same, on the call screen of the server's video SDK */
    void connect(Class<? extends BaseVideoChatActivity> screen) throws Exception {
        annWait = callFromProfile(ann, bella);
        ann.until(() -> annWait.get().chatMsg.cid != null);
        call = local.server.state.calls.get(annWait.get().chatMsg.cid);

        // Bella's phone rings (IM call request), she answers
        ActivityController<YaloCallingWait> bellaWait = ringAtBella();
        bella.tap(bellaWait.get().answerButton);
        bellaCall = open(screen);
        bellaWait.pause().stop().destroy();
        bella.until(() -> bellaCall.get().presenter.isCallEnded());

        // Ann hears of it and goes to the call
        ann.until(() -> startedNext(screen));
        annCall = open(screen);
        annWait.pause().stop().destroy();
        ann.until(() -> annCall.get().presenter.isCallEnded());
    }

    /** the call request reaches Bella: her phone rings */
    ActivityController<YaloCallingWait> ringAtBella() throws Exception {
        // Her phone keeps its own time of the last call, by which the wait screen drops repeated requests: this process
        // shares one store between the two users.
        PreferenceUtils.putLong2(app, "chat_timestamp", 0);
        bella.until(() -> startedNext(YaloCallingWait.class));
        return open(YaloCallingWait.class);
    }

    boolean rechargeDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(2131297410) != null;
    }

    /** the caller opens the callee's profile, taps call and the sheet's call button: the wait screen */
    ActivityController<YaloCallingWait> callFromProfile(SignedInUser caller, SignedInUser callee) throws Exception {
        caller.use();
        Intent profile = new Intent(app, YaloHomePage.class).putExtra("aid", callee.uid);
        ActivityController<YaloHomePage> profilePage = Robolectric.buildActivity(YaloHomePage.class, profile).setup();
        opened.add(profilePage);
        YaloHomePage page = profilePage.get();
        caller.until(() -> page.userInfo != null);
        caller.tap(page.findViewById(2131296748));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(sheetRow).performClick();
        caller.tap(sheet.findViewById(R.id.btn_call));
        return open(YaloCallingWait.class);
    }

    /** true when the next screen started (by any activity or the app) is of the type */
    boolean startedNext(Class<? extends Activity> type) {
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && type.getName().equals(next.getComponent().getClassName());
    }

    /** the next screen started, created and shown */
    <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }
}
