/*
 * Shows the profile of the user whose aid arrives in the intent, which may be another user or the
 * signed-in one. initViews binds the views and reads the aid. initData reaches initPresenter,
 * which creates the presenter and starts loading. The presenter answers through the
 * UserProfileView callbacks, such as showUserInfo, showVideoList, showGiftInfo and the loading
 * pair showFollowState and showLoading, which share the loadingCount counter. Taps go through
 * throttleClickAspect to handleClick, and the report and call type dialogs first pass a login
 * check. userInfo, videoList, callType and isUploading carry state between these callbacks.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.quarario.library.SC;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.BannerListBean;
import com.velsavan.yalo.model.HomePageGiftResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserVideoListResponse;
import com.velsavan.yalo.model.UserVideoResponse;
import com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember;
import com.velsavan.yalo.uia.adapter.HomepageAlbumAdapter;
import com.velsavan.yalo.uia.adapter.adaptera.GiftReceivedAdapter;
import com.velsavan.yalo.uia.adapter.adapterc.PrivateVideoAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewc.WarningView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import com.velsavan.yalo.R;

import app.login.LoginCheckAspect;
import app.login.UserManager;
import app.meta.MethodTag;
import app.net.connection2.ChatConnection;
import app.userprofile.mvp.UserProfileActions;
import app.userprofile.mvp.UserProfileView;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.permission.PermissionResultListener;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.message.event.base.EventHelper;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.base.BaseToolbarActivity;
import app.util.core.PermissionUtils;
import app.misc.ui.FileUtils2;
import app.misc.ui.TextDrawables;
import app.ui.util.DeviceInfo;
import app.ui.util.FilePathResolver;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.dialogs.common.CommonDialog;
import app.dialogs.common.DialogButton;
import app.util.log.Logger;

import io.reactivex.functions.Consumer;

public class YaloHomePage extends BaseToolbarActivity implements UserProfileView, View.OnClickListener, ViewPager.OnPageChangeListener, MediaPlayer.OnCompletionListener {

    /**
     * Join point descriptors built once in initPoints; onClick, clickReport and
     * showChooseCallTypeDialog each build their join point from one of them.
     */
    public static JoinPoint.StaticPart onClickPoint;
    public static JoinPoint.StaticPart clickReportPoint;
    public static JoinPoint.StaticPart callTypeDialogPoint;

    public UserProfileActions presenter;
    public boolean fromChaCha;
    public boolean fromRecentPeople;
    /**
     * Set by a tap on call_layout; once true, the delayed tip set up in initPresenter is no longer
     * shown.
     */
    public boolean vchatClicked;
    /**
     * Either this or vchatRequested makes the next onResume reload the gift list; onResume clears
     * both.
     */
    public boolean needReload;
    public boolean vchatRequested = false;
    public String targetAid;
    public String chatText;
    public ImageView avatarView;
    public TextView nameText;
    public TextView statusText;
    public TextView topBadge;
    public TextView newBadge;
    public TextView countryText;
    public TextView idText;
    public TextView ageText;
    public TextView descText;
    public TextView followerText;
    public TextView followButton;
    public UserInfoResponse userInfo;
    public ImageView vipIcon;
    public RecyclerView videoRecycler;
    public RecyclerView bannerRecycler;
    public View emptyView;
    /**
     * Mirrors the video adapter's rows in the same order, so an adapter position indexes it;
     * showVideoList, showGiftCount and showLikeCount update both together.
     */
    public List<UserVideoResponse> videoList = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public HomepageAlbumAdapter albumAdapter;
    public PrivateVideoAdapter videoAdapter;
    public View messageView;
    public RecyclerView giftRecycler;
    public LinearLayout giftContainer;
    public GiftReceivedAdapter giftAdapter;
    public LinearLayout callLayout;
    public TextView chatButtonText;
    public ImageView chatIcon;
    public WarningView warningView;
    public DialogFragment loadingDialog;

    /**
     * Loading requests still open: showFollowState adds one, showLoading removes one, and the
     * tagged loading dialog is dismissed only when the count reaches zero or below.
     */
    public volatile int loadingCount = 0;

    public NestedScrollView scrollView;

    /**
     * True while a video upload runs; onBackPressed asks for confirmation while it is set.
     */
    public boolean isUploading = false;
    /**
     * Last video page requested; load-more increments it and a first-page result resets it to 1.
     */
    public int pageIndex = 1;

    static {
        initPoints();
    }

    public static void initPoints() {
        Factory factory = new Factory("YaloHomePage.java", YaloHomePage.class);
        clickReportPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "clickReport", "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage",
                "", "", "", "void"), 502);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage",
                "android.view.View", "v", "", "void"), 939);
        callTypeDialogPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showChooseCallTypeDialog",
                "com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage", "", "", "", "void"), 1057);
    }

    /**
     * These static accessors let the separate listener classes and anonymous callbacks read and
     * write page fields by taking the page as an argument.
     */
    public static int getCallType(YaloHomePage page) {
        return page.callType;
    }

    /**
     * Returns the stored value so the call can also serve as an expression.
     */
    public static int setCallType(YaloHomePage page, int type) {
        page.callType = type;
        return type;
    }

    public static PopupWindow getTipPopup(YaloHomePage page) {
        return page.tipPopup;
    }

    public static UserInfoResponse getUserInfo(YaloHomePage page) {
        return page.userInfo;
    }

    public static boolean isVchatClicked(YaloHomePage page) {
        return page.vchatClicked;
    }

    public static void showTipPopupFor(YaloHomePage page) {
        page.showTipPopup();
    }

    /**
     * Reaches Activity back handling past this class's onBackPressed, so confirming the upload
     * dialog does not show it again.
     */
    public static void callSuperBackPressed(YaloHomePage page) {
        page.super$onBackPressed();
    }

    public static boolean isFromRecentPeople(YaloHomePage page) {
        return page.fromRecentPeople;
    }

    public static UserProfileActions getPresenter(YaloHomePage page) {
        return page.presenter;
    }

    public static String getTargetAid(YaloHomePage page) {
        return page.targetAid;
    }

    public static List getVideoList(YaloHomePage page) {
        return page.videoList;
    }

    /**
     * Needs targetAid, which initViews reads from the intent; an empty aid skips the first load.
     */
    public void initPresenter() {
        this.presenter = new HomePagePresenter(this);
        if (!TextUtils.isEmpty(this.targetAid)) {
            refreshData();
        }

        // Only for a non-female, logged-in viewer of another user's profile: after 3000 ms the tip
        // appears if call_layout was not tapped and the loaded profile has status 1.
        if (!UserManager.getInstance().isFemale() && LoginManager.getInstance().isLoggedIn() && !isSelf()) {
            presenter.onCommentPosted(TimerObservables.timerMillis(3000L).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    if (!YaloHomePage.isVchatClicked(YaloHomePage.this) && YaloHomePage.getUserInfo(YaloHomePage.this) != null && YaloHomePage.getUserInfo(YaloHomePage.this).status == 1) {
                        YaloHomePage.showTipPopupFor(YaloHomePage.this);
                    }
                }
            }));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }

        // Dismisses a call type sheet that is still open when the page is destroyed.
        Dialog dialog = chatDialog;
        if (dialog != null && dialog.isShowing()) {
            chatDialog.dismiss();
        }
    }

    /**
     * checkLoginForReport reads this MethodTag through reflection; without it the report tap does
     * nothing.
     */
    @MethodTag(userDefine = 1)
    private void clickReport() {
        JoinPoint point = Factory.makeJP(clickReportPoint, this, this);
        checkLoginForReport(this, point, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Runs the report dialog only when logged in, otherwise starts the login flow
    public static final void checkLoginForReport(YaloHomePage page, JoinPoint jp, LoginCheckAspect aspect, ProceedingJoinPoint pjp) {
        // A method without MethodTag returns without showing anything, and when the reflected
        // method is unavailable the dialog opens with no login check.
        MethodSignature s = (MethodSignature) pjp.getSignature();
        if (s != null && s.getMethod() != null) {
            MethodTag tag = s.getMethod().getAnnotation(MethodTag.class);
            if (tag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                showReportDialog(page, pjp);
            } else {
                // A logged-out user gets the tag's userDefine value, 1 here, passed to
                // LoginManager instead of the dialog.
                LoginManager.getInstance().handleUserDefine(tag.userDefine());
            }
        } else {
            showReportDialog(page, pjp);
        }
    }

    public static final void showReportDialog(YaloHomePage page, JoinPoint jp) {
        DialogFactory.showReportDialog(page, new YaloHomePage$7(page));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick or a missing result does nothing.
        if (resultCode == -1 && data != null) {
            // 10000 is the request code pickVideo passes to the chooser.
            if (10000 == requestCode) {
                Uri uri = data.getData();
                String videoPath = FilePathResolver.getPath(this, uri);
                Logger.log("video origin path=" + videoPath);
                // The extension is lowercased before the comparison, so letter case in the file
                // name does not matter; any other extension only shows a toast.
                String ext = FileUtils2.getExtension(videoPath).toLowerCase();
                if (TextUtils.equals(ext, ".mp4")) {
                    this.presenter.openUserVideos(this, videoPath);
                    getHandler().postDelayed((Runnable) () -> {
                            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }, (long) 1000);
                } else {
                    ToastUtils.showToast(SC.ᘖ(2131755280));
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting page 1, for example, logs the event homepage_banner_pos_1.
        AnalyticsManager.getInstance().onEvent("homepage_banner_pos_" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 21 the status bar is made transparent and content is laid out behind it.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Each flag triggers at most one reload, because both are cleared before the gift list is
        // requested.
        if (this.presenter != null && (needReload || vchatRequested)) {
            needReload = false;
            vchatRequested = false;
            presenter.loadGiftList(this.targetAid);
        }

        handleIntent();
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Clearing the intent consumes it, so a later onResume finds none and does not reopen
            // the call type dialog; any later getIntent() here also returns null.
            setIntent(null);
            // Only the presence of a callType extra matters; its value is not passed on.
            int callType = intent.getIntExtra("callType", -1);
            if (callType == -1) {
                return;
            }
            showChooseCallTypeDialog();
        }
    }

    /**
     * Call type sheet returned by DialogFactory; onDestroy dismisses it if it is still showing.
     */
    public BottomSheetDialog chatDialog;
    /**
     * Type chosen in the sheet, or -1 for none; YaloHomePage$3.onCallType sets it and
     * openCallTypeDialog resets it on each opening.
     */
    public int callType = -1;

    /**
     * Routed through checkLoginForCallType, which opens nothing unless this MethodTag is present.
     */
    @MethodTag(userDefine = 1)
    private void showChooseCallTypeDialog() {
        JoinPoint point = Factory.makeJP(callTypeDialogPoint, this, this);
        checkLoginForCallType(this, point, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // Opens the call type dialog only when logged in, otherwise starts the login flow
    public static final void checkLoginForCallType(YaloHomePage page, JoinPoint jp, LoginCheckAspect aspect, ProceedingJoinPoint pjp) {
        // Same rules as checkLoginForReport: no tag does nothing, a logged-out user goes to the
        // login flow with userDefine 1, and an unavailable reflected method opens the sheet
        // unchecked.
        MethodSignature s = (MethodSignature) pjp.getSignature();
        if (s != null && s.getMethod() != null) {
            MethodTag tag = s.getMethod().getAnnotation(MethodTag.class);
            if (tag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                openCallTypeDialog(page, pjp);
            } else {
                LoginManager.getInstance().handleUserDefine(tag.userDefine());
            }
        } else {
            openCallTypeDialog(page, pjp);
        }
    }

    /**
     * callType and chatText are reset on each opening so a choice from an earlier sheet is not
     * reused. Nothing opens until userInfo is loaded, since accept_talk and accept_voice are read
     * from it.
     */
    public static final void openCallTypeDialog(YaloHomePage page, JoinPoint jp) {
        if (page.userInfo == null) {
            return;
        }
        AnalyticsManager.getInstance().onEvent("chat_homepage_btn_click");
        page.callType = -1;
        page.chatText = "";
        page.chatDialog = DialogFactory.showCallTypeSheet(page, page.userInfo.accept_talk == 1, page.userInfo.accept_voice == 1, new YaloHomePage$3(page), "homePage");
    }

    @Override
    public void onBackPressed() {
        // While an upload runs, back asks for confirmation first. OK leaves through
        // callSuperBackPressed, because the anonymous listener cannot call super on the activity,
        // and Cancel only closes the dialog.
        if (isUploading) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage(SC.ᘖ(2131755320));
            builder.setPositiveText(android.R.string.ok);
            builder.setNegativeText(android.R.string.cancel);
            builder.setPositiveListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton button) {
                    YaloHomePage.callSuperBackPressed(YaloHomePage.this);
                }
            });
            builder.setNegativeListener((dialog, button) -> {
                    dialog.dismiss();
            });
            builder.setCancelable(true);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showEmpty() {
        // Requests the first video page again through onFollowResult(true, 1, ...), the call the
        // load-more listener makes with later page numbers and false.
        presenter.onFollowResult(true, 1, this.targetAid);
        ToastUtils.showToast(SC.ᘖ(2131755049));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_home_page;
    }

    @Override
    public void onLoadComplete() {
        // Reverses showLoading3: the follower count goes down by one, isFollowed returns to 0 and
        // the button is restyled as not followed; the button changes even when userInfo is null.
        if (userInfo != null) {
            userInfo.follower = userInfo.follower - 1;
            userInfo.isFollowed = 0;
            followerText.setText(String.valueOf(userInfo.follower));
        }

        ViewUtils.setBackgroundResource(followButton, R.drawable.yalo_home_page_set_background_resource_4);
        ViewUtils.setText(followButton, SC.ᘖ(2131755657));
        ViewUtils.setTextColor(followButton, Color.parseColor("#262626"));
    }

    @Override
    public void showVideoCount(int value) {
        // userInfo must be loaded. blockText exists only after showMoreMenu has inflated the menu;
        // before that only in_block, the toast and the event change. Both branches set the same
        // icon and text that showMoreMenu uses for the same in_block value.
        userInfo.in_block = value;
        if (value == 0 && blockText != null) {
            TextDrawables.setStartDrawableWithPadding(blockText, R.drawable.yalo_home_page_set_start_drawable_with_padding_7, 8);
            ViewUtils.setText(blockText, getString(R.string.yalo_home_page_set_text_7));
        } else if (blockText != null) {
            TextDrawables.setStartDrawableWithPadding(blockText, R.drawable.yalo_home_page_set_start_drawable_with_padding_2, 8);
            ViewUtils.setText(blockText, SC.ᘖ(2131755298));
        }

        ToastUtils.showToastResource(R.string.yalo_home_page_show_toast_resource_2);
        EventBus.getDefault().post(new EventHelper());

    }

    /**
     * Retry target of the warning view; it requests the gift list for the target aid.
     */
    public final void reloadUserInfo() {
        presenter.loadGiftList(this.targetAid);
    }

    @Override
    public void showGiftCount(int videoId) {
        // Makes emptyView visible, as showVideoList does whenever videoList is non-empty.
        setEmptyVisibility(View.VISIBLE);
        // Adds an uploading placeholder with the new id to both the adapter and videoList, keeping
        // positions aligned. handleVideoClick will not open it while isUploading is set, and
        // showLikeCount finishes it by id.
        UserVideoResponse response = new UserVideoResponse();
        response.id = videoId;
        response.isUploading = true;
        videoAdapter.addData(response);

        videoList.add(response);

    }

    @Override
    public void showLikeCount(int videoId) {
        // Finds the first row with the given id; if none matches, only the page flag, the refresh,
        // the toast and the reload happen.
        for (int i = 0; i < videoList.size(); i++) {
            UserVideoResponse response = videoList.get(i);
            if (response.id == videoId) {
                response.status = 1;
                response.isUploading = false;
                break;
            }

        }

        isUploading = false;
        videoAdapter.notifyDataSetChanged();

        ToastUtils.showToast(SC.ᘖ(2131755536));
        // Then requests page 1 again, as showEmpty does.
        presenter.onFollowResult(true, 1, this.targetAid);
    }

    public final void setEmptyVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }

    @Override
    public void showToast(String error) {
        // showLoading here closes one open loading request; then the upload is marked finished and
        // page 1 is requested again.
        showLoading();
        ToastUtils.showToast(error);
        isUploading = false;
        presenter.onFollowResult(true, 1, this.targetAid);
    }

    public PopupWindow menuPopup;
    public TextView reportText;
    public TextView blockText;
    public View menuDivider;

    public final void showMoreMenu() {
        // The popup and its views are built on the first call only and reused afterwards;
        // reportText and blockText send their taps to this activity's onClick.
        if (menuPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.yalo_home_page_content_view, null);
            reportText = contentView.findViewById(R.id.report_text);
            blockText = contentView.findViewById(R.id.block_text);
            menuDivider = contentView.findViewById(R.id.menu_divider);
            ViewUtils.setOnClickListener(reportText, this);
            ViewUtils.setOnClickListener(blockText, this);

            menuPopup = new PopupWindow();
            menuPopup.setContentView(contentView);
            menuPopup.setOutsideTouchable(true);
        }

        // On one's own profile or when logged out the block row and divider are hidden, and the
        // height drops from 110 to 55 dp to fit the single report row.
        if (isSelf() || !LoginManager.getInstance().isLoggedIn()) {
            ViewUtils.setVisibility(blockText, View.GONE);
            ViewUtils.setVisibility(menuDivider, View.GONE);
            menuPopup.setWidth(ScreenUtils.dpToPx(138));
            menuPopup.setHeight(ScreenUtils.dpToPx(55));
        } else {
            ViewUtils.setVisibility(blockText, View.VISIBLE);
            ViewUtils.setVisibility(menuDivider, View.VISIBLE);
            menuPopup.setWidth(ScreenUtils.dpToPx(138));
            menuPopup.setHeight(ScreenUtils.dpToPx(110));
        }

        // The block entry text is set only once userInfo is loaded.
        if (userInfo != null && userInfo.in_block == 0 && blockText != null) {
            TextDrawables.setStartDrawableWithPadding(blockText, R.drawable.yalo_home_page_set_start_drawable_with_padding_7, 8);
            ViewUtils.setText(blockText, getString(R.string.yalo_home_page_set_text_7));
        } else if (userInfo != null && blockText != null) {
            TextDrawables.setStartDrawableWithPadding(blockText, R.drawable.yalo_home_page_set_start_drawable_with_padding_2, 8);
            ViewUtils.setText(blockText, SC.ᘖ(2131755298));
        }

        // Anchored under the toolbar and shifted right by the screen width minus 150 dp; on a 1080
        // px wide screen where 150 dp is 450 px, the x offset is 630 px.
        menuPopup.showAsDropDown(toolbar, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(150), 0);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yalo_home_page_get_menu_inflater, menu);
        MenuItem more = menu.getItem(0);
        if (isSelf()) {
            more.setVisible(false);
        }

        return true;
    }

    /**
     * Used by swipe-to-refresh and initPresenter; pageIndex goes back to 1 when the first-page
     * result reaches showVideoList, not here.
     */
    public final void refreshData() {
        presenter.loadGiftList(this.targetAid);

        presenter.onFollowResult(true, 1, this.targetAid);
        presenter.loadVideoList(this.targetAid);

    }

    public final void pickVideo() {
        PermissionUtils.requestPermissions(this, new PermissionResultListener() {
            @Override
            public void onGranted(@NonNull List<String> grantedPermissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                YaloHomePage.this.startActivityForResult(Intent.createChooser(intent, SC.ᘖ(2131755206)), 10000);
            }

            @Override
            public void onDenied(@NonNull List<String> deniedPermissions) {
                PermissionUtils.createSettingsDialog(YaloHomePage.this).setMessage(SC.ᘖ(2131755279, new Object[]{YaloHomePage.this.getString(R.string.app_name)})).show();
            }
        }, new String[][]{PermissionGroups.STORAGE});
    }

    public PopupWindow tipPopup;

    public final void showTipPopup() {
        // Built once and reused. It is not outside-touchable, so tapping elsewhere leaves it open;
        // the timer below or a call_layout tap dismisses it.
        if (tipPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.yalo_home_page_content_view_2, null);
            TextView viewById = contentView.findViewById(R.id.title);
            ViewUtils.setText(viewById, getString(R.string.yalo_home_page_set_text));
            tipPopup = new PopupWindow();
            tipPopup.setContentView(contentView);
            tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            tipPopup.setOutsideTouchable(false);

        }

        // callLayout is looked up in showUserInfo, so this needs the profile shown first. Example:
        // with callLayout at (40, 1800) px and 1 dp equal to 3 px, the tip goes to x 40 + 63 = 103
        // and y 1800 − 240 = 1560, above the button's top edge.
        int[] loc = new int[2];
        callLayout.getLocationInWindow(loc);

        int loc_dp_x = loc[0] + ScreenUtils.dpToPx(21);
        int loc_dp_y = loc[1] - ScreenUtils.dpToPx(80);

        tipPopup.showAtLocation(callLayout, Gravity.START | Gravity.TOP, loc_dp_x, loc_dp_y);
        // Closes the tip after 5000 ms unless it was already dismissed.
        presenter.onCommentPosted(TimerObservables.timerMillis(5000L).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (getTipPopup(YaloHomePage.this) != null && getTipPopup(YaloHomePage.this).isShowing()) {
                    getTipPopup(YaloHomePage.this).dismiss();
                }
            }
        }));

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view_2).fullScreen(true).init();
    }

    @Override
    public void initViews() {
        // The aid comes from the "aid" extra, or else from an "aid" query parameter on the
        // intent's data URI. If that lookup throws, for example when there is no data URI, the
        // error is ignored and targetAid stays null.
        fromRecentPeople = getIntent().getBooleanExtra("is_from_recent_people", false);
        this.targetAid = getIntent().getStringExtra("aid");

        if (this.targetAid == null) {
            try {
                this.targetAid = getIntent().getData().getQueryParameter("aid");
            } catch (Throwable ignored) {
            }
        }

        this.warningView = (WarningView) findViewById(R.id.warning_view_2);
        // Retry hides the warning and reloads through reloadUserInfo.
        this.warningView.setActionListener(actionView -> {
            warningView.hide();
            reloadUserInfo();
        });

        View headerView = findViewById(R.id.header_view);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // The header's height equals the screen width, so it is square on any screen.
        lp.height = ScreenUtils.getScreenWidth();
        headerView.setLayoutParams(lp);


        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        followerText = (TextView) findViewById(R.id.follower_text);
        // The description view is also a tap target; handleClick acts on it only on one's own
        // profile, where it opens the info editor.
        ViewUtils.setOnClickListener(findViewById(R.id.set_on_click_listener_4), this);
        descText = (TextView) findViewById(R.id.set_on_click_listener_4);
        descText.setGravity(DeviceInfo.isArabic() ? Gravity.RIGHT : Gravity.LEFT);
        nameText = (TextView) findViewById(R.id.name_text);
        avatarView = findViewById(R.id.avatar_view);
        statusText = (TextView) findViewById(R.id.status_text_2);
        chatButtonText = findViewById(R.id.chat_button_text);
        chatIcon = findViewById(R.id.chat_icon);
        ageText = (TextView) findViewById(R.id.age_text);
        topBadge = (TextView) findViewById(R.id.top_badge);
        newBadge = (TextView) findViewById(R.id.new_badge);
        videoRecycler = (RecyclerView) findViewById(R.id.video_recycler);
        emptyView = findViewById(R.id.empty_view_2);
        vipIcon = findViewById(R.id.vip_icon);
        ViewUtils.setOnClickListener(vipIcon, this);
        giftRecycler = findViewById(R.id.gift_recycler);
        giftContainer = findViewById(R.id.gift_container_2);

        idText = (TextView) findViewById(R.id.id_text);
        countryText = (TextView) findViewById(R.id.country_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.followed_list_fragment_set_color_scheme_resources));
        refreshLayout.setOnRefreshListener(this::refreshData);
        messageView = findViewById(R.id.message_view);
        ViewUtils.setOnClickListener(messageView, this);

        followButton = (TextView) findViewById(R.id.follow_button);
        ViewUtils.setOnClickListener(followButton, this);

        giftAdapter = new GiftReceivedAdapter();
        giftRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        giftRecycler.setAdapter(giftAdapter);
        videoAdapter = new PrivateVideoAdapter();
        videoRecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(10), false));
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        videoRecycler.setNestedScrollingEnabled(false);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new YaloHomePage$8(this));
        // Load more increments pageIndex before requesting, so the first load-more asks for page
        // 2, with false marking it as not the first page.
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                presenter.onFollowResult(false, pageIndex, YaloHomePage.this.targetAid);

            }
        }, videoRecycler);

        videoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one's own videos get the option popup; the long press is consumed in both
                // cases.
                if (!isSelf()) {
                    return true;
                }
                // Any chosen option calls fetchUserInfo with the pressed video's vid; the position
                // check guards against videoList having shrunk since the press.
                DialogFactory.showListPopup(view, getResources().getStringArray(R.array.yalo_home_page_show_options_popup), index -> {
                    if (position < videoList.size()) {
                        presenter.fetchUserInfo(videoList.get(position).vid);
                    }
                });
                return true;

            }
        });


        // On one's own profile the follow button is INVISIBLE, so it keeps its space in the
        // layout.
        ViewUtils.setVisibility(followButton, isSelf() ? View.INVISIBLE : View.VISIBLE);
        // set_visibility_2 is hidden only on one's own profile for a non-female user; showUserInfo
        // applies the same rule again.
        if (isSelf()) {
            if (!UserManager.getInstance().isFemale()) {
                ViewUtils.setVisibility(findViewById(R.id.set_visibility_2), View.GONE);
            } else {
                ViewUtils.setVisibility(findViewById(R.id.set_visibility_2), View.VISIBLE);

            }
        } else {
            ViewUtils.setVisibility(findViewById(R.id.set_visibility_2), View.VISIBLE);

        }


    }

    @Override
    public void showGiftInfo(HomePageGiftResponse responses) {
        // A null response leaves the gift section unchanged; an empty list hides it.
        if (responses == null) {
            return;
        }

        if (responses.list == null || responses.list.size() == 0) {
            giftContainer.setVisibility(View.GONE);
            return;
        } else {
            giftContainer.setVisibility(View.VISIBLE);
        }
        giftAdapter.setNewData(responses.list);

    }

    @Override
    public void showVideoList(boolean isFirstPage, UserVideoListResponse object) {
        if (object == null) {
            return;
        }

        // nextPage false ends loading more; true re-enables it for the next scroll.
        if (!object.nextPage) {
            videoAdapter.loadMoreEnd();
            videoAdapter.setEnableLoadMore(false);
        } else {
            videoAdapter.loadMoreComplete();
            videoAdapter.setEnableLoadMore(true);
        }

        // A first page resets pageIndex and replaces both lists; later pages append to both,
        // keeping videoList aligned with adapter positions.
        if (isFirstPage) {
            pageIndex = 1;
            videoList.clear();
            videoList.addAll(object.list);
            videoAdapter.setNewData(object.list);

        } else {
            videoList.addAll(object.list);
            videoAdapter.addData(object.list);
        }

        if (videoList.size() > 0) {
            setEmptyVisibility(View.VISIBLE);
        } else {
            setEmptyVisibility(View.GONE);
        }

    }

    /**
     * Labels for anchor levels, loaded once on the first showUserInfo.
     */
    public String[] anchorLevels;

    @Override
    public void showUserInfo(UserInfoResponse userInfo) {

        // Closes one open loading request before anything else, even for a null response.
        showLoading();
        // When the page was opened with isToChaCha, the profile's status is forced to 1 before it
        // is displayed.
        if (fromChaCha && userInfo != null) {
            userInfo.status = 1;
        }
        refreshLayout.setRefreshing(false);
        // The spinner and the warning are cleared before the null check, so a null result still
        // ends the refresh.
        warningView.hide();
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        idText.setText("ID:" + this.userInfo.rid);
        ViewUtils.setVisibility(idText, View.VISIBLE);
        String country = this.userInfo.country;
        if (country != null && !country.equals("")) {
            // Only the part after the last underscore is shown; "en_US" shows "US", and a value
            // without underscores is shown whole.
            String[] strs = country.split("_");

            countryText.setText(strs[strs.length - 1]);

            ViewUtils.setVisibility(countryText, View.VISIBLE);
        }


        nameText.setText(this.userInfo.name);
        // Status values other than 0, 1 and 2 leave statusText as it was.
        switch (userInfo.status) {
            case 0:
                ViewUtils.setText(statusText, SC.ᘖ(2131755249));
                TextDrawables.setStartDrawableWithPadding(statusText, R.drawable.yalo_home_page_set_start_drawable_with_padding_6, ScreenUtils.dpToPx(2.0F));
                break;
            case 1:
                ViewUtils.setText(statusText, SC.ᘖ(2131755080));
                TextDrawables.setStartDrawableWithPadding(statusText, R.drawable.yalo_home_page_set_start_drawable_with_padding_3, ScreenUtils.dpToPx(2.0F));
                break;
            case 2:
                ViewUtils.setText(statusText, SC.ᘖ(2131755118));
                TextDrawables.setStartDrawableWithPadding(statusText, R.drawable.yalo_home_page_set_start_drawable_with_padding_5, ScreenUtils.dpToPx(2.0F));
                break;
        }

        if (this.userInfo != null) {
            if (this.userInfo.isFollowed == 1) {
                ViewUtils.setText(followButton, SC.ᘖ(2131755177));
                ViewUtils.setBackgroundResource(followButton, R.drawable.yalo_home_page_set_background_resource_3);
                ViewUtils.setTextColor(followButton, Color.parseColor("#FFFFFF"));
            } else {
                ViewUtils.setText(followButton, SC.ᘖ(2131755657));
                ViewUtils.setBackgroundResource(followButton, R.drawable.yalo_home_page_set_background_resource_4);
                ViewUtils.setTextColor(followButton, Color.parseColor("#262626"));

            }
        }

        newBadge.setVisibility(this.userInfo.is_new ? View.VISIBLE : View.GONE);
        topBadge.setVisibility(this.userInfo.is_top ? View.VISIBLE : View.GONE);
        ageText.setText(String.valueOf(this.userInfo.age));
        // Gender 2 takes its own age icon; any other value uses the default one.
        TextDrawables.setStartDrawableWithPadding(ageText, this.userInfo.gender == 2 ? R.drawable.yalo_home_page_set_start_drawable_with_padding_4 : R.drawable.yalo_home_page_set_start_drawable_with_padding, 2);
        followerText.setText(String.valueOf(userInfo.follower));
        // An empty description falls back to one of two texts, chosen by the profile's gender
        // through isFemale.
        descText.setText(TextUtils.isEmpty(userInfo.desc) ? this.isFemale() ? SC.ᘖ(2131755272) : SC.ᘖ(2131755566) : userInfo.desc);
        // callLayout is found here, not in initViews, so showTipPopup and the call button work
        // only after the first profile load.
        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        callLayout.setOnClickListener(this);

        // On one's own profile the message button hides. A non-female owner loses
        // set_visibility_2, and a female owner gets the alternate call button style, which
        // handleClick turns into a video upload.
        if (isSelf()) {
            ViewUtils.setVisibility(messageView, View.GONE);
            if (!isFemale()) {
                ViewUtils.setVisibility(findViewById(R.id.set_visibility_2), View.GONE);
            } else {
                chatIcon.setImageResource(R.drawable.yalo_home_page_set_image_resource);
                callLayout.setBackgroundResource(R.drawable.yalo_home_page_set_background_resource);
                chatButtonText.setText(SC.ᘖ(2131755478));
                ViewUtils.setTextColor(chatButtonText, ContextCompat.getColor(this, R.color.area_common_navigator_adapter_set_text_color));
            }

            if (this.userInfo.status == 0 && !UserManager.getInstance().isAvailable()) {
                ChatConnection.getInstance().resume();
            }

        } else {
            ViewUtils.setVisibility(messageView, View.VISIBLE);
            chatIcon.setImageResource(R.drawable.yalo_home_page_set_image_resource_2);
            chatButtonText.setText(SC.ᘖ(2131755480));
            ViewUtils.setTextColor(chatButtonText, ContextCompat.getColor(this, R.color.area_common_navigator_adapter_set_text_color));
            callLayout.setBackgroundResource(R.drawable.yalo_home_page_set_background_resource_2);
        }

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
        requestBuilder.placeholder(R.drawable.banner_view_holder_set_placeholder);
        requestBuilder.error(R.drawable.banner_view_holder_set_placeholder);
        requestBuilder.url(userInfo.head);
        requestBuilder.circleCrop();
        requestBuilder.into(avatarView);
        imageLoader.load(this, requestBuilder.build());

        // The banner section shows only for a non-empty list; showBanners can still hide it after
        // filtering.
        if (userInfo.bannerList != null && !userInfo.bannerList.isEmpty()) {
            ViewUtils.setVisibility(findViewById(R.id.set_visibility), View.VISIBLE);
            showBanners(userInfo.bannerList);
        } else {
            ViewUtils.setVisibility(findViewById(R.id.set_visibility), View.GONE);

        }

        if (anchorLevels == null) {
            anchorLevels = getResources().getStringArray(R.array.yalo_home_page_anchor_levels);
        }

        // The label shows only to a level-2 VIP viewing a gender-2 profile whose anchorLevel lies
        // in 1..anchorLevels.length. For example, anchorLevel 3 with five labels shows
        // anchorLevels[2], while 0 or 6 hides it.
        if (UserManager.getInstance().isVip() && UserManager.getInstance().getVipLevel() == 2 && userInfo.gender == 2 && userInfo.anchorLevel <= anchorLevels.length && userInfo.anchorLevel - 1 >= 0) {
            ViewUtils.setVisibility(findViewById(R.id.set_visibility_4), View.VISIBLE);
            String result = anchorLevels[userInfo.anchorLevel - 1];
            ViewUtils.setText((TextView) findViewById(R.id.set_visibility_4), result);


        } else {
            ViewUtils.setVisibility(findViewById(R.id.set_visibility_4), View.GONE);

        }

        // The VIP badge changes only for a female viewer or on one's own profile; otherwise
        // vipIcon keeps its layout visibility. vipLevel 1 and 2 use different icons, and other
        // values make it INVISIBLE.
        if (UserManager.getInstance().isFemale() || isSelf()) {
            if (userInfo.vipLevel == 1) {
                ViewUtils.setVisibility(vipIcon, View.VISIBLE);
                ViewUtils.setImageResource(vipIcon, R.drawable.yalo_home_page_set_image_resource_3);
            } else if (userInfo.vipLevel == 2) {
                ViewUtils.setVisibility(vipIcon, View.VISIBLE);
                ViewUtils.setImageResource(vipIcon, R.drawable.yalo_home_page_set_image_resource_4);
            } else {
                ViewUtils.setVisibility(vipIcon, View.INVISIBLE);

            }

        }


    }

    public final void showBanners(List<BannerListBean> albums) {
        // Removes banners that have no image or that have a non-empty url; this edits the passed
        // list itself, which is userInfo.bannerList.
        Iterator<BannerListBean> it = albums.iterator();
        while (it.hasNext()) {
            BannerListBean banner = it.next();
            if (TextUtils.isEmpty(banner.image) || !TextUtils.isEmpty(banner.url)) {
                it.remove();
            }
        }
        if (albums.isEmpty()) {
            // 8 is View.GONE: nothing is left to show.
            ViewUtils.setVisibility(findViewById(R.id.set_visibility), 8);
            return;
        }
        // Counted after filtering but before trimming to three. Five usable banners give count 5
        // with three tiles, which lets YaloHomePage$2 send the third tile to the album.
        int count = albums.size();
        if (albums.size() > 3) {
            albums = albums.subList(0, 3);
        }
        // The recycler, adapter and click listener are set up on the first call only. The count
        // and list captured by YaloHomePage$2 therefore stay those of that first call, and later
        // calls only replace the adapter data.
        if (bannerRecycler == null) {
            bannerRecycler = findViewById(R.id.banner_recycler);
            bannerRecycler.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(12), false));
            bannerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            albumAdapter = new HomepageAlbumAdapter(count);
            bannerRecycler.setAdapter(albumAdapter);
            albumAdapter.setOnItemClickListener(new YaloHomePage$2(this, count, albums));
        }
        albumAdapter.setNewData(albums);
    }

    @Override
    public void setPresenter(UserProfileActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Shares the one-second window in SingleClickAspect with YaloHomePage$1, $2 and $8.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, view);
        throttleClickAspect(this, view, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    public DialogFragment blockDialog;

    // Drops clicks that come within a second of the previous one
    public static final void throttleClickAspect(YaloHomePage page, View view, JoinPoint point, SingleClickAspect aspect, ProceedingJoinPoint pjp) {
        // With the aspect off, every tap reaches handleClick without touching the click time.
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleClick(page, view, pjp);
            return;
        }
        // Marks that handleClick has run, so the catch below does not run it again after
        // handleClick itself throws.
        boolean proceeded = false;
        try {
            Signature signature = pjp.getSignature();
            if (signature instanceof MethodSignature) {
                MethodSignature methodSignature = (MethodSignature) signature;
                Method method = methodSignature.getMethod();
                boolean isExcept = false;
                if (method != null) {
                    isExcept = method.isAnnotationPresent(SingleClick.class);
                }

                Logger.logTag("AOP", new Object[]{"the click method is except=" + isExcept});

                // A method carrying SingleClick is let through without the time check.
                if (isExcept) {
                    Logger.logTag("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    handleClick(page, view, pjp);
                    return;
                }
            }
            long throttleTime = 1000;

            // Example: a stored time of 7,000 ms and a tap at 7,999 ms give 999 < 1000, so the tap
            // is dropped; a tap at 8,000 ms gives exactly 1000 and proceeds.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() < throttleTime) {
                Logger.logTag("AOP", new Object[]{"throttle the click event, view id = "});

                return;
            }

            SingleClickAspect.setLastClickTime(System.currentTimeMillis());
            proceeded = true;
            handleClick(page, view, pjp);

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logTag("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                handleClick(page, view, pjp);
            }
        }
    }

    /**
     * Returns UserManager's isFemale for the signed-in user, unlike isFemale below, which reads
     * the profile's gender; handleClick consults it for call_layout.
     */
    public boolean isVip() {
        return UserManager.getInstance().isFemale();
    }

    public boolean isSelf() {
        // Without a session the page never counts as one's own; otherwise the signed-in uid must
        // equal targetAid.
        if (!UserManager.getInstance().hasSession()) {
            return false;
        }
        return TextUtils.equals(UserManager.getInstance().getUid(), this.targetAid);
    }

    public boolean isFemale() {
        // Needs userInfo loaded; gender 2 counts as female.
        return this.userInfo.gender == 2;
    }

    @Override
    public void initData(Bundle bundle) {
        new HomePagePresenter(this);

        // Read before initPresenter starts loading, because showUserInfo checks fromChaCha.
        this.fromChaCha = getIntent().getBooleanExtra("isToChaCha", false);
        AnalyticsManager.getInstance().onEvent("homepage_oncreate");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.get_item_id) {
            showMoreMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showFollowState(int type) {
        // Each call adds one to loadingCount, even for types other than 1 and 2, so each needs a
        // matching showLoading.
        loadingCount++;
        switch (type) {
            case 1:
                // Type 1 shows a progress dialog that closes by itself after 8000 ms.
                loadingDialog = DialogFactory.showProgress(this, false);
                dismissDialogDelayed(8000, loadingDialog);
                break;
            case 2:


                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoading(this);
                } else {
                    // Type 2 reuses loadingDialog with getLocalClassName() as its tag, the same
                    // tag showLoading looks up.
                    loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
                }

                break;

        }


    }

    public void dismissDialogDelayed(long delay, final DialogFragment fragment) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        }, delay);
    }

    @Override
    public void showLoading() {
        loadingCount--;
        // The dialog is looked up by tag each time, so loadingDialog becomes null when no fragment
        // with that tag exists. For example, two showFollowState calls followed by one showLoading
        // leave the count at 1 and keep the dialog; a second showLoading brings it to 0 and
        // dismisses it.
        loadingDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(getLocalClassName());
        if (loadingDialog != null && loadingCount <= 0) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(int code, String message) {
        // Closes one loading request and shows the warning view, whose retry calls reloadUserInfo.
        showLoading();
        warningView.showError();
    }

    @Override
    public void showError2(int code, String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void hideLoading() {
        // Opens a type 1 progress request, closed by showLoading or by the 8000 ms timer.
        showFollowState(1);
    }

    @Override
    public void showLoading3() {
        AnalyticsManager.getInstance().onEvent("homepage_follow_succeed");
        // The opposite of onLoadComplete: the follower count goes up by one and isFollowed becomes
        // 1.
        if (userInfo != null) {
            userInfo.follower = userInfo.follower + 1;
            userInfo.isFollowed = 1;
            followerText.setText(String.valueOf(userInfo.follower));
        }

        ViewUtils.setBackgroundResource(followButton, R.drawable.yalo_home_page_set_background_resource_3);
        ViewUtils.setText(followButton, SC.ᘖ(2131755177));
        ViewUtils.setTextColor(followButton, Color.parseColor("#FFFFFF"));
    }

    @Override
    public void hideLoading3() {
        DialogFactory.showNotPremiumDialog(this, R.string.video_play_fragment_show_not_premium_dialog, R.string.video_play_fragment_show_not_premium_dialog_2);
    }

    public static final void handleClick(YaloHomePage yaloHomePage, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.set_on_click_listener_4:
                // The edit action exists only on one's own profile.
                if (!yaloHomePage.isSelf()) {
                    return;
                }
                AnalyticsManager.getInstance().onEvent("homepage_edit_click");


                LoginManager.getInstance().goInfoEdit(yaloHomePage);
                break;
            case R.id.follow_button:
                // Nothing happens until userInfo is loaded; isFollowed 1 leads to unfollow, and
                // any other value to follow.
                if (yaloHomePage.userInfo != null) {
                    if (yaloHomePage.userInfo.isFollowed == 1) {
                        AnalyticsManager.getInstance().onEvent("homepage_unfollow_click");
                        yaloHomePage.presenter.unFollow(yaloHomePage.targetAid);
                    } else {
                        AnalyticsManager.getInstance().onEvent("homepage_following_click");
                        yaloHomePage.presenter.follow(yaloHomePage.targetAid);
                    }
                }

                break;
            case R.id.call_layout:
                // On one's own profile, when isVip is true, the button picks a video to upload
                // instead of calling.
                if (yaloHomePage.isSelf() && yaloHomePage.isVip()) {
                    yaloHomePage.pickVideo();
                    return;
                }
                // Marks the button as used before the checks below, so the delayed tip from
                // initPresenter stays hidden even if no dialog opens.
                yaloHomePage.vchatClicked = true;

                if (yaloHomePage.tipPopup != null && yaloHomePage.tipPopup.isShowing()) {
                    yaloHomePage.tipPopup.dismiss();
                }
                if (yaloHomePage.userInfo == null) {
                    return;
                }
                // A viewer for whom isVip is true gets a toast instead of a call.
                if (yaloHomePage.isVip()) {
                    ToastUtils.showToast(SC.ᘖ(2131755496));
                    return;
                }

                AnalyticsManager.getInstance().onEvent("homepage_vchat_click");
                // Makes the next onResume reload the gift list.
                yaloHomePage.vchatRequested = true;
                yaloHomePage.showChooseCallTypeDialog();

                break;

            case R.id.vip_icon:
                if (yaloHomePage.isSelf()) {
                    YaloPremiumMember.startActivity(yaloHomePage, "homepage_vip");

                }
                break;
            case R.id.message_view:
                // Waits for userInfo, because the name, avatar and gender for the chat come from
                // it.
                if (yaloHomePage.userInfo != null) {
                    AnalyticsManager.getInstance().onEvent("homepage_message_click");

                    LoginManager.getInstance().textChat(yaloHomePage, false, yaloHomePage.targetAid, yaloHomePage.userInfo.name, yaloHomePage.userInfo.head, yaloHomePage.userInfo.gender);

                }
                break;
            case R.id.report_text:
                // Goes through the login check in checkLoginForReport before the report dialog
                // opens.
                yaloHomePage.clickReport();
                break;
            case R.id.block_text:
                if (yaloHomePage.userInfo != null) {
                    // An unblocked profile (in_block 0) asks for confirmation first, and
                    // YaloHomePage$1 sends the block when it is confirmed. A blocked profile is
                    // unblocked at once, and since in_block is non-zero here the value sent is 0.
                    if (yaloHomePage.userInfo.in_block == 0) {
                        yaloHomePage.blockDialog = DialogFactory.showBlockDialog(yaloHomePage, new YaloHomePage$1(yaloHomePage));

                    } else {
                        AnalyticsManager.getInstance().onEvent("home_block_click");

                        yaloHomePage.presenter.updateFollowState(yaloHomePage.targetAid, yaloHomePage.userInfo.in_block != 0 ? 0 : 1);

                    }
                }
                break;

        }

    }

    @Override
    public void showCounts(int videoId, long current, long total) {
        // Marks an upload in progress, which makes back ask for confirmation.
        isUploading = true;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).id == videoId) {
                UserVideoResponse response = (UserVideoResponse) ((List) videoList).get(i);
                response.bytesTotal = total;
                response.bytesCurrent = current;

                // The holder is null when the row is off screen; the stored byte counts are still
                // updated.
                BaseViewHolder holder = (BaseViewHolder) videoRecycler.findViewHolderForAdapterPosition(i);
                if (response.bytesTotal > 0 && holder != null && holder.getView(R.id.if_id) != null) {
                    // Multiplied in long before the cast, so 3,000,000 of 12,000,000 bytes gives
                    // 300,000,000 / 12,000,000 = 25 percent; the total must be above zero.
                    holder.setProgress(R.id.if_id, (int) ((response.bytesCurrent * 100) / response.bytesTotal));
                }

                return;
            }

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Target of callSuperBackPressed, reaching Activity back handling past this class's override.
     */
    private void super$onBackPressed() {
        super.onBackPressed();
    }
}
