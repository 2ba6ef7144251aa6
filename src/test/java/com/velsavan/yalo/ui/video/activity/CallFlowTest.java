package com.velsavan.yalo.ui.video.activity;

import static com.velsavan.yalo.testing.SignedInUser.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.GiftSystemBean;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.testing.SignedInUser;
import com.velsavan.yalo.ui.act.main.home.YaloCommentsDialog;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.common.PreferenceUtils;
import app.videochat.activity.BaseVideoChatActivity;
import localserver.State;

/**
 * Calls between two users of the local server, both in this process (SignedInUser): the caller starts from the
 * callee's profile, the callee's phone rings through the IM call request, both reach the call screen of the call's
 * channel, and a hang-up closes both.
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
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ann = new SignedInUser(local, "ann@example.com", "Ann", 1).online(local);
        bella = new SignedInUser(local, "bella@example.com", "Bella", 2).online(local);
    }

    @Test
    public void callAnsweredThenHungUp() throws Exception {
        connect();
        assertEquals("STARTED", call.state);

        // Ann hangs up: both screens close
        annCall.get().hangupButton.performClick();
        assertTrue(annCall.get().isFinishing());
        bella.until("Bella's call screen closes", () -> bellaCall.get().isFinishing());
        assertEquals("ENDED", call.state);
    }

    @Test
    public void callWithoutEnoughGoldShowsTheRechargeDialogAndDoesNotStart() throws Exception {
        local.server.state.user(ann.uid).gold = 30;
        ann.refresh();
        callFromProfile(ann, bella);
        ann.until("the recharge dialog", this::rechargeDialogShown);
        assertTrue(local.server.state.calls.isEmpty());
    }

    @Test
    public void giftSentInACallIsPaidAndShownToThePeer() throws Exception {
        connect();
        int gold = local.server.state.user(ann.uid).gold;
        BaseVideoChatActivity screen = annCall.get();
        screen.findViewById(R.id.iv_gift).performClick();
        ann.until("the gifts load", () -> screen.giftGrid.getAdapter() != null);
        GiftSystemBean rose = screen.gifts.get(0);
        screen.giftGrid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(2131296515).performClick(); // confirm
        ann.until("the gift is sent", () -> local.server.state.user(ann.uid).gold == gold - rose.price);

        bella.until("Bella sees the gift", () -> bellaCall.get().presenter.getMessageList().stream()
                .anyMatch(m -> m.getMsgType() == 4 && rose.giftShowName.equals(m.getGname())));
    }

    @Test
    public void callerRatesTheCallAfterHangingUp() throws Exception {
        connect();
        ann.until("a second of talk", () -> annCall.get().presenter.getRoomStatus() > 0);
        annCall.get().hangupButton.performClick();
        bella.until("Bella's call screen closes", () -> bellaCall.get().isFinishing());
        bellaCall.pause().stop().destroy();

        ann.use();
        annCall.pause().stop().destroy();
        ann.until("the rating opens", () -> startedNext(YaloCommentsDialog.class));
        YaloCommentsDialog rating = open(YaloCommentsDialog.class).get();
        rating.labelsView.getChildAt(0).performClick();
        rating.submitButton.performClick();
        ann.until("the rating is posted", () -> rating.findViewById(android.R.id.content).getVisibility() == View.INVISIBLE);
        JsonObject posted = local.server.state.evaluations.get(0);
        assertEquals(call.cid, posted.get("cid").getAsString());
        assertEquals(ann.uid, posted.get("uid").getAsString());
        assertEquals(1, posted.get("evaluate_type").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    ActivityController<YaloCallingWait> annWait;
    ActivityController<YaloAgoraVideoChat> annCall;
    ActivityController<YaloAgoraVideoChat> bellaCall;
    State.Call call;

    /** Ann calls Bella from her profile, Bella answers: both are on the call screen and the call has started */
    void connect() throws Exception {
        annWait = callFromProfile(ann, bella);
        await("the call rings at the server", () -> local.server.state.liveCall(ann.uid) != null);
        call = local.server.state.liveCall(ann.uid);

        // Bella's phone rings (IM call request), she answers. Her phone keeps its own time of the last call, by which
        // the wait screen drops repeated requests: this process shares one store between the two users.
        PreferenceUtils.putLong2(app, "chat_timestamp", 0);
        bella.until("Bella's phone rings", () -> startedNext(YaloCallingWait.class));
        ActivityController<YaloCallingWait> bellaWait = open(YaloCallingWait.class);
        bellaWait.get().answerButton.performClick();
        bellaCall = open(YaloAgoraVideoChat.class);
        bellaWait.pause().stop().destroy();
        bella.until("Bella's call starts", () -> bellaCall.get().presenter.isCallEnded());

        // Ann hears of it and goes to the call
        ann.until("Ann hears Bella answer", () -> startedNext(YaloAgoraVideoChat.class));
        annCall = open(YaloAgoraVideoChat.class);
        annWait.pause().stop().destroy();
        ann.until("Ann's call starts", () -> annCall.get().presenter.isCallEnded());
    }

    boolean rechargeDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(2131297410) != null;
    }

    /** the caller opens the callee's profile, taps call and the sheet's call button: the wait screen */
    ActivityController<YaloCallingWait> callFromProfile(SignedInUser caller, SignedInUser callee) throws Exception {
        caller.use();
        Intent profile = new Intent(app, YaloHomePage.class).putExtra("aid", callee.uid);
        YaloHomePage page = Robolectric.buildActivity(YaloHomePage.class, profile).setup().get();
        await("the profile loads", () -> page.userInfo != null);
        page.findViewById(2131296748).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_call).performClick();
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
        return Robolectric.buildActivity(type, intent).setup();
    }
}
