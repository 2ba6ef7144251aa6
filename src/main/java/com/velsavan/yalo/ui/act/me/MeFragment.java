/*
 * Builds the user's own profile screen. It fills the header, counters, switches and menu rows from
 * values cached in UserManager, then refreshes them when showPersonalInfo and showCustomId receive
 * response objects. loadData creates a MePresenter for this view, and setPresenter stores the
 * presenter and asks it for user info and the custom id. Switch toggles are sent through the
 * presenter, while showCallStatus and showCallRate write the accepted voice and video flags back
 * into UserManager. Many rows are shown or hidden by gender, session and VIP state, and several
 * methods repeat those checks, so the method that runs last decides what is visible.
 */
package com.velsavan.yalo.ui.act.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.ui.act.me.mec.record.VelsaVanRecord;

import java.util.List;

import app.analytics.AnalyticsManager;
import app.call.CallPresenter;
import app.call.CallView;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.permission.PermissionResultListener;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.login.UserManager;
import app.meta.MethodTag;
import app.util.log.Logger;
import app.misc.ui.SceneChanger;
import app.net.connection2.ChatConnection;
import app.ui.base.LazyFragment;
import app.ui.common2.ViewUtils;
import app.ui.util.BadgeUtils;
import app.ui.util.ToastUtils;
import app.util.core.PermissionUtils;
import app.util.core.ThrottleClickListener;

import vn.luongvo.widget.iosswitchview.SwitchView;

/**
 * Fragment that is also the CallView for its presenter. View fields are bound in setupContent, so
 * any show method that reaches them before setupContent runs finds them null.
 */
public class MeFragment extends LazyFragment implements CallView {

    public TextView  followedText;

    public TextView followerText;

    public TextView nameText;

    public TextView idText;

    public ImageView avatarView;

    public TextView loginStatusText;

    public ImageView statusIcon;

    /**
     * Reflects and sends the accept-video choice, using the accept_talk value on the server side.
     */
    public SwitchView videoSwitch;

    /**
     * Reflects and sends the accept-voice choice, using the accept_voice value on the server side.
     */
    public SwitchView voiceSwitch;

    public TextView goldText;

    public SwitchView filterHostSwitch;

    /**
     * Bound to live_via_message_layout, and tapping it opens Navigator.myVoice.
     */
    public View recordEntry;

    /**
     * Stays null until setPresenter runs, which is why onDestroy and onInvisible check it for
     * null.
     */
    public CallPresenter presenter;

    /**
     * Bound to gold_count_txt, but showPersonalInfo and showVipExpiry use it for the VIP or
     * premium expiry line.
     */
    public TextView vipExpireText;

    public View vipEntry;

    public ImageView vipBadge;

    /**
     * Static accessor for the premium flag, which stays false until showPersonalInfo has run at
     * least once.
     */
    public static boolean isPremium(MeFragment fragment) {
        return fragment.premium;
    }

    /**
     * True when the server reports isPremium or UserManager reports a VIP. It is set in
     * showPersonalInfo and decides whether vipBadge is visible.
     */
    public boolean premium;

    /**
     * Bound to upgrade_vip_layout. It gets no click listener until showCustomId runs.
     */
    public View premiumEntry;

    public View adContainer;

    public ImageView customIdAvatar;

    public TextView customIdText;

    /**
     * The arguments Bundle is empty, so the fragment reads all its state from UserManager and the
     * presenter instead of from arguments.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        // Colours the status bar with colorPrimary, uses dark status icons and lets the layout fit
        // the system windows. This runs on every tryLoadData, not only the first.
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).fitsSystemWindows(true).init();
        ImageView iconView = findView(R.id.me_level);
        View viewById = findView(R.id.me_vip_back);
        // With a session, the level icon shows renzhengvip for VIPs and renzheng otherwise, and
        // me_vip_back is hidden for female users. Without a session, both views are hidden.
        if (UserManager.getInstance().hasSession()) {
            ViewUtils.setVisibility(iconView, View.VISIBLE);
            iconView.setImageResource(UserManager.getInstance().isVip() ? R.drawable.renzhengvip : R.drawable.renzheng);
            ViewUtils.setVisibility(viewById, UserManager.getInstance().isFemale() ? View.GONE : View.VISIBLE);
        } else {
            ViewUtils.setVisibility(iconView, View.GONE);
            ViewUtils.setVisibility(viewById, View.GONE);
        }

    }

    @Override
    public void showCallStatus(int status) {
        // Stores the voice-accept status in UserManager. The voice switch itself is left unchanged
        // here.
        UserManager.getInstance().setAcceptVoiceFlag(status);
    }

    /**
     * Toggles the six female-only rows together. Female users see them and do not see
     * premiumEntry. Others have them hidden and see premiumEntry only with a session; without a
     * session, premiumEntry keeps whatever visibility it had.
     */
    public final void updateVipViews() {
        if (UserManager.getInstance().isFemale()) {

            ViewUtils.setVisibility(findView(R.id.me_today_content_layout), View.VISIBLE);
            ViewUtils.setVisibility(findView(R.id.live_via_message_layout), View.VISIBLE);

            ViewUtils.setVisibility(findView(R.id.message_black_layout), View.VISIBLE);
            ViewUtils.setVisibility(findView(R.id.trahi_group_layout), View.VISIBLE);
            ViewUtils.setVisibility(findView(R.id.me_message_layout), View.VISIBLE);
            ViewUtils.setVisibility(findView(R.id.live_via_call_layout), View.VISIBLE);
            ViewUtils.setVisibility(premiumEntry, View.GONE);
        } else {
            ViewUtils.setVisibility(findView(R.id.me_today_content_layout), View.GONE);
            ViewUtils.setVisibility(findView(R.id.live_via_message_layout), View.GONE);

            ViewUtils.setVisibility(findView(R.id.message_black_layout), View.GONE);
            ViewUtils.setVisibility(findView(R.id.trahi_group_layout), View.GONE);
            ViewUtils.setVisibility(findView(R.id.me_message_layout), View.GONE);
            ViewUtils.setVisibility(findView(R.id.live_via_call_layout), View.GONE);
            if (UserManager.getInstance().hasSession()) {
                ViewUtils.setVisibility(premiumEntry, View.VISIBLE);
            }
        }
    }

    @Override
    public void showCallStarted() {
        // Flips the voice switch to the opposite of its current state rather than setting a fixed
        // value.
        voiceSwitch.changeChecked(!voiceSwitch.isChecked());
    }

    @Override
    public void showCallEnded() {
        // Flips the video switch to the opposite of its current state rather than setting a fixed
        // value.
        videoSwitch.changeChecked(!videoSwitch.isChecked());
    }

    @Override
    public void setupContent() {
        // Shows the default icon for this uid and gender at once, so the avatar is not empty
        // before the image load below finishes.
        avatarView = (ImageView) findView(R.id.my_head);
        avatarView.setImageResource(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        avatarView.setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("nav_click_avatar");
            Navigator.mapDetail(getContext(), UserManager.getInstance().getUid(),false);
        });

        vipBadge = (ImageView) findView(R.id.vip_badge);

        nameText = (TextView) findView(R.id.name);
        idText = (TextView) findView(R.id.id);
        followerText = findView(R.id.textfans);
        followedText = findView(R.id.textfollows);
        goldText = findView(R.id.gold_count);
        premiumEntry = findView(R.id.upgrade_vip_layout);
        vipExpireText = findView(R.id.gold_count_txt);
        customIdAvatar = findView(R.id.custom_id_icon);
        customIdText = findView(R.id.custom_id_text);
        vipEntry = findView(R.id.me_my_vip_view);
        // This visibility is replaced at the vipEntry.setVisibility(View.GONE) call further down,
        // so vipEntry ends up GONE for every gender when setupContent finishes.
        vipEntry.setVisibility(UserManager.getInstance().isFemale() ? View.VISIBLE : View.GONE);

        videoSwitch = (SwitchView) findView(R.id.wch_video);

        voiceSwitch = (SwitchView) findView(R.id.wch_voice);

        goldText.setText(String.valueOf(UserManager.getInstance().getGold()));

        recordEntry = findView(R.id.live_via_message_layout);
        recordEntry.setOnClickListener(v -> {

            Navigator.myVoice(getContext(),true);
        });
        adContainer = findView(R.id.ad_group_layout);

        BadgeUtils.createBadge(getContext(), adContainer, null);


        // Each toggle sends 1 for on and 0 for off to the presenter, then logs nav_voice_switch.
        voiceSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                presenter.acceptVoiceTalk(isChecked ? 1 : 0);
                AnalyticsManager.getInstance().onEvent("nav_voice_switch");
            }
        });


        // A gender value of exactly 1 hides the blacklist and trahi group rows. Any other value
        // shows them.
        findView(R.id.message_black_layout).setVisibility(UserManager.getInstance().getGender() == 1 ? View.GONE : View.VISIBLE);
        findView(R.id.trahi_group_layout).setVisibility(UserManager.getInstance().getGender() == 1 ? View.GONE : View.VISIBLE);
        vipEntry.setVisibility(View.GONE);

        vipEntry.setOnClickListener(v -> {
        });

        videoSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                // Sends 1 or 0 for the video switch, in the same way as the voice switch.
                presenter.acceptVideoTalk(isChecked ? 1 : 0);
                AnalyticsManager.getInstance().onEvent("nav_call_switch_click");
            }
        });
        if (UserManager.getInstance().isFemale()) {
            recordEntry.setVisibility(View.VISIBLE);
            findView(R.id.me_message_layout).setVisibility(View.VISIBLE);
        } else {
            recordEntry.setVisibility(View.GONE);
            findView(R.id.me_message_layout).setVisibility(View.GONE);
        }

        filterHostSwitch = (SwitchView) findView(R.id.wch_filter_host);
        // Starts from the stored filter-host setting. A toggle logs the event with the new value
        // as a suffix, for example filter_host_in_userlist_true, and saves it.
        filterHostSwitch.setChecked(UserManager.getInstance().isFilterHost());
        filterHostSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                AnalyticsManager.getInstance().onEvent("filter_host_in_userlist_" + isChecked);
                UserManager.getInstance().setFilterHost(isChecked);
            }
        });

        findView(R.id.rel_black).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("click_nav_black");
            Navigator.black(getContext(), 0);
        });
        findView(R.id.llay_webview).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("nav_userList");
            Navigator.female_gold(v.getContext());
        });
        findView(R.id.setting_layout).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("nav_to_settings");
            Navigator.setting(v.getContext());
        });
        findView(R.id.me_emoji_layout).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("nav_super_emoji");

            Navigator.emoji(v.getContext());
        });

        findView(R.id.import_bool_open).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("import_bool_open");
            Navigator.bool_open(v.getContext());
        });

        findView(R.id.import_tags).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("import_tags");
            Navigator.tags(v.getContext());
        });

        findView(R.id.rel_follow).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("click_nav_follow");

            // The second argument picks the list: 0 here for followed users, 1 in the fans row
            // below.
            Navigator.followx(v.getContext(), 0);
        });
        findView(R.id.rel_fans).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("click_nav_fans");
            Navigator.followx(v.getContext(), 1);

        });
        findView(R.id.can_see_me_layout).setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("nav_invisible");
            Navigator.invisible(getContext());
        });

        idText.setText(getResources().getString(R.string.f_id, String.valueOf(UserManager.getInstance().getRid())));
        nameText.setText(UserManager.getInstance().getName());

        // Both counters show 0 until showPersonalInfo fills in the server values.
        followedText.setText(String.valueOf(0));
        followerText.setText(String.valueOf(0));

        // The XOR is true only when the stored accept-talk flag and the switch disagree, so
        // setChecked is called only when it would change the state.
        if (UserManager.getInstance().isAcceptTalk() ^ videoSwitch.isChecked()) {
            videoSwitch.setChecked(UserManager.getInstance().isAcceptTalk());
        }

        loginStatusText = (TextView) findView(R.id.back_to_button_text);

        statusIcon = (ImageView) findView(R.id.back_to_button);
        // The status icon and text stay hidden until showPersonalInfo shows them.
        statusIcon.setVisibility(View.GONE);
        loginStatusText.setVisibility(View.GONE);

        // Loads the cached head URL into the avatar with a circle crop, using the same default
        // icon as placeholder. showPersonalInfo repeats this with the server URL.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setTarget(avatarView);
        builder.setUrl(UserManager.getInstance().getHeadUrl());
        builder.circleCrop();
        builder.setPlaceholder(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        builder.setType(3);
        ImageLoader2.getInstance().display(getContext(), builder.build());

        goldText.setVisibility(View.VISIBLE);
        goldText.setText(String.valueOf(UserManager.getInstance().getGold()));

        View viewById = findView(R.id.me_vip_back);
        // me_vip_back is shown only for non-female users. Without a session, the else branch below
        // hides it anyway.
        viewById.setVisibility(UserManager.getInstance().isFemale() ? View.GONE : View.VISIBLE);

        ImageView iconView = findView(R.id.me_level);
        if (UserManager.getInstance().hasSession()) {
            ViewUtils.setVisibility(iconView, View.VISIBLE);
            iconView.setImageResource(UserManager.getInstance().isVip() ? R.drawable.renzhengvip : R.drawable.renzheng);

        } else {
            ViewUtils.setVisibility(iconView, View.GONE);
            ViewUtils.setVisibility(viewById, View.GONE);
        }

        viewById.setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("click_certification");
            Navigator.user_approval(v.getContext());
        });

        if (UserManager.getInstance().isFemale()) {
            View viewById1 = findView(R.id.live_via_call_layout);
            viewById1.setVisibility(View.VISIBLE);

            // The 1500 ms value is handed to ThrottleClickListener, and the work happens in
            // onSingleClick.
            viewById1.setOnClickListener(new ThrottleClickListener(1500L) {

                @Override
                public void onSingleClick(View view) {
                    // getContext returns null once the fragment is detached, so each callback
                    // stops early instead of starting an activity with no context.
                    if (getContext() == null) {
                        return;
                    }

                    Logger.debug("singleClick");

                    // Asks for the record permission group. If granted, VelsaVanRecord starts; if
                    // denied, the retry dialog is shown.
                    PermissionUtils.requestPermissions(getActivity(), new PermissionResultListener() {

                        @Override
                        public void onGranted(List<String> permissions) {
                            Logger.debug("check permission success");
                            if (getContext() == null) {
                                return;
                            }
                            AnalyticsManager.getInstance().onEvent("goto_video_record");
                            startActivity(new Intent(getContext(), VelsaVanRecord.class));
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            if (getContext() == null) {
                                return;
                            }
                            AnalyticsManager.getInstance().onEvent("goto_video_record_fail_no_permission");
                            // onActivityResult checks REQ_CODE_PERMISSION to request the record
                            // permissions again.
                            PermissionUtils.createRetryDialog(getActivity(), REQ_CODE_PERMISSION).show();
                        }
                    }, PermissionGroups.recordPermissions);

                }
            });
        }

        // Opens Navigator.my_goldener with false and -1. No analytics event is logged, unlike the
        // other rows.
        findView(R.id.data_ljnum).setOnClickListener(v -> Navigator.my_goldener(v.getContext(), false, -1));
        if (UserManager.getInstance().isFemale()) {
            // Sets the same female-only visibility for me_today_content_layout that updateVipViews
            // sets later.
            ViewUtils.setVisibility(findView(R.id.me_today_content_layout), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(findView(R.id.me_today_content_layout), View.GONE);
        }

        ViewUtils.setOnClickListener(findView(R.id.me_today_content_layout), v -> {
            AnalyticsManager.getInstance().onEvent("me_today_content_layout");
            Navigator.today_host(v.getContext());
        });

        ViewUtils.setOnClickListener(findView(R.id.wch_notification_group_layout), v -> {
            AnalyticsManager.getInstance().onEvent("open_notification_group_layout");
            PermissionUtils.gotoPermission(getContext());
        });

        ViewUtils.setOnClickListener(findView(R.id.wch_notification_video_layout), v -> {
        });
    }

    // Only runs when the user is logged in; otherwise the login flow is started
    @MethodTag
    private void loginIm() {
        // Starts a chat connection login with the application instance. showPersonalInfo calls
        // this only for status 0 when at least one of the voice and video accept flags is
        // non-zero.
        ChatConnection.getInstance().login(App.getInstance());
    }

    @Override
    public void setPresenter(CallPresenter presenter) {
        // Stores the presenter that the switch listeners use, then starts the user-info and
        // custom-id requests right away.
        this.presenter = presenter;
        this.presenter.fetchUserInfo();
        this.presenter.getCustomId();
    }

    @Override
    public void showPersonalInfo(PersonalInfoResponse responseObj) {
        String name = responseObj.name;

        if (name != null) {
            // Line breaks in the name become tabs, so "Ann\nLee" is shown as "Ann\tLee" on one
            // line. A null name leaves the cached name in place.
            nameText.setText(name.replace("\n", "\t"));
        }
        idText.setText(getString(R.string.f_id, String.valueOf(responseObj.rid)));
        followerText.setText(String.valueOf(responseObj.follower));
        followedText.setText(String.valueOf(responseObj.followed));

        // An accept_talk of exactly 1 means on, and any other value means off. setChecked is
        // called only when the switch disagrees. The voice block below follows the same rule with
        // accept_voice.
        if (videoSwitch.isChecked()) {
            if (responseObj.accept_talk != 1) {
                videoSwitch.setChecked(false);
            }
        } else {
            if (responseObj.accept_talk == 1) {
                videoSwitch.setChecked(true);
            }
        }

        if (voiceSwitch.isChecked()) {
            if (responseObj.accept_voice != 1) {
                voiceSwitch.setChecked(false);
            }
        } else {
            if (responseObj.accept_voice == 1) {
                voiceSwitch.setChecked(true);
            }
        }

        statusIcon.setVisibility(View.VISIBLE);
        ViewUtils.setVisibility(loginStatusText, View.VISIBLE);

        // Status 0 uses the wangang icon. Its text is busy_outgoing when both accept flags are 0,
        // and nodisturb otherwise, which also triggers loginIm. Status 1 means online and 2 means
        // busy_incoming. Any other status leaves the icon and text as they were, but now visible.
        if (responseObj.status == 0) {
            statusIcon.setImageResource(R.drawable.bt_tv_wangang);
            if (responseObj.accept_voice == 0 && responseObj.accept_talk == 0) {
                loginStatusText.setText(R.string.f_myactivity_busy_outgoing);
            } else {
                loginStatusText.setText(R.string.f_myactivity_nodisturb);
                loginIm();
            }
        } else if (responseObj.status == 1) {
            statusIcon.setImageResource(R.drawable.bt_tv_zaixian);
            loginStatusText.setText(getString(R.string.f_myactivity_online));
        } else if (responseObj.status == 2) {
            statusIcon.setImageResource(R.drawable.bt_tv_busy);
            loginStatusText.setText(getString(R.string.f_myactivity_busy_incoming));
        }

        // This sets premiumEntry by gender, but updateVipViews at the end sets it again, so that
        // call decides the final state.
        if (UserManager.getInstance().isFemale()) {
            premiumEntry.setVisibility(View.GONE);
        } else {
            premiumEntry.setVisibility(View.VISIBLE);
        }

        // Syncs the cached gender with the server value before updateVipViews reads it through
        // isFemale.
        if (UserManager.getInstance().getGender() != responseObj.gender) {
            UserManager.getInstance().setGender(responseObj.gender);
        }

        premium = responseObj.isPremium || UserManager.getInstance().isVip();
        vipBadge.setVisibility(premium ? View.VISIBLE : View.INVISIBLE);
        // Badge choice: a VIP at level 1 gets the month badge, a VIP at level 2 gets f_vip_badge,
        // and otherwise a server premium gets f_badge. A VIP at any other level keeps the previous
        // image.
        if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipLevel() == 1) {
            ViewUtils.setImageResource(vipBadge, R.drawable.vip_month_badge);
        } else if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipLevel() == 2) {
            ViewUtils.setImageResource(vipBadge, R.drawable.f_vip_badge);
        } else if (responseObj.isPremium) {
            ViewUtils.setImageResource(vipBadge, R.drawable.f_badge);
        }

        // VIP levels -1 and -2 show the lifetime or permanent text whatever the end dates are.
        // Otherwise a VIP shows its VIP end date, a premium user its premium end date, and anyone
        // else has the text hidden.
        if (UserManager.getInstance().getVipLevel() == -1) {
            ViewUtils.setVisibility(vipExpireText, View.VISIBLE);

            vipExpireText.setText(getString(R.string.f_activity_profile_lifetime_vip));
        } else if (UserManager.getInstance().getVipLevel() == -2) {
            ViewUtils.setVisibility(vipExpireText, View.VISIBLE);
            vipExpireText.setText(getString(R.string.f_activity_profile_permanently_vip));
        } else {
            if (UserManager.getInstance().isVip()) {
                ViewUtils.setVisibility(vipExpireText, View.VISIBLE);
                showVipExpiry(responseObj.mVipInfo.end);
            } else {
                if (responseObj.isPremium) {
                    ViewUtils.setVisibility(vipExpireText, View.VISIBLE);
                    showVipExpiry(responseObj.mPremiumInfo.end);
                } else {
                    ViewUtils.setVisibility(vipExpireText, View.GONE);
                }
            }
        }
        // Reloads the avatar from the server head URL, replacing the image loaded from the cached
        // URL in setupContent.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setTarget(avatarView);
        builder.setUrl(responseObj.head);
        builder.circleCrop();
        builder.setPlaceholder(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        builder.setType(3);
        ImageLoader2.getInstance().display(getContext(), builder.build());
        goldText.setVisibility(View.VISIBLE);
        goldText.setText(String.valueOf(responseObj.gold));

        // Uses the server gender directly, but updateVipViews runs right after and sets these two
        // rows again by isFemale.
        findView(R.id.message_black_layout).setVisibility(responseObj.gender == 1 ? View.GONE : View.VISIBLE);
        findView(R.id.trahi_group_layout).setVisibility(responseObj.gender == 1 ? View.GONE : View.VISIBLE);

        updateVipViews();
    }

    public final void showVipExpiry(long endTime) {
        // endTime is in seconds, so it is scaled to milliseconds before subtracting the current
        // time. For example, 30.5 days left gives 2,635,200,000 ms, and integer division turns
        // that into 30.
        long timeLeft = endTime * 1000L - System.currentTimeMillis();
        long dayLeft = timeLeft / 60 / 60 / 24 / 1000;

        // More than 3650 days left, about ten years, shows the infinite title instead of a count.
        // An end time already in the past gives zero or a negative day count, because division
        // truncates toward zero.
        if (dayLeft > 365 * 10) {
            vipExpireText.setText(getString(R.string.f_vip_nfinite_title));
        } else {
            vipExpireText.setText(getString(R.string.f_activity_profile_atcivated_title, String.valueOf(dayLeft)));
        }
    }

    /**
     * Request code shared by the retry dialog and onActivityResult, which uses it to recognise the
     * return from that dialog.
     */
    private static final int REQ_CODE_PERMISSION = 2001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getContext() == null) {
            return;
        }

        if (requestCode == REQ_CODE_PERMISSION) {
            // Requests the permissions a second time. A grant starts VelsaVanRecord, but a second
            // denial only logs the event and shows no new dialog, so the user gets one retry per
            // tap.
            PermissionUtils.requestPermissions(getActivity(), new PermissionResultListener() {

                @Override
                public void onGranted(List<String> permissions) {
                    if (getContext() == null) {
                        return;
                    }
                    AnalyticsManager.getInstance().onEvent("goto_video_record");
                    startActivity(new Intent(getContext(), VelsaVanRecord.class));
                }

                @Override
                public void onDenied(List<String> permissions) {
                    AnalyticsManager.getInstance().onEvent("goto_video_record_fail_no_permission");
                }
            }, PermissionGroups.recordPermissions);

        }
    }

    @Override
    public void loadData() {
        // Switches the scene to 0 before creating the presenter. The new MePresenter is not stored
        // here; the field is only set when setPresenter runs.
        SceneChanger.changeScene(0);

        new MePresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is also released in onInvisible, so by the time the fragment is destroyed
        // this may be the second release.
        if (null != presenter) presenter.onDestroy();
    }


    @Override
    public void onError(String message) {
        // TextUtils.isEmpty is true for both null and "", so those messages are dropped without
        // logging or a toast.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Logger.error(message);

        ToastUtils.showToast(message);
    }

    @Override
    public void showCallRate(int rate) {
        // A rate of 1 logs accept_video_1 and any other rate logs accept_video_2. The raw rate is
        // then stored as the accept-talk flag.
        AnalyticsManager.getInstance().onEvent("accept_video_" + (rate == 1 ? 1 : 2));
        UserManager.getInstance().setAcceptTalkFlag(rate);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

        // Releases the presenter whenever the fragment is hidden. The field keeps pointing at the
        // released presenter until setPresenter replaces it.
        if (null != presenter) presenter.onDestroy();
    }

    @Override
    public void showCustomId(CustomIdResponse response) {
        // Unlike the main avatar, this image is not circle-cropped, and its placeholder comes from
        // iconIdFor with a null uid and gender 0.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setTarget(customIdAvatar);
        builder.setUrl(response.head);
        builder.setPlaceholder(UserManager.iconIdFor(null, 0));
        builder.setType(3);
        ImageLoader2.getInstance().display(getContext(), builder.build());
        customIdText.setText(getString(R.string.f_vip_user_id, response.name));

        // Each call replaces the listener, so the premium screen always opens with the uid from
        // the latest response.
        premiumEntry.setOnClickListener(v -> {
            AnalyticsManager.getInstance().onEvent("me_premium_btn");
            Navigator.userPremium(getContext(), response.uid);
        });
    }
}
