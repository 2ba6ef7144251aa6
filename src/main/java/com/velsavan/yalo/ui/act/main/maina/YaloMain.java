/*
 * Hosts the app's main screen: a four-tab pager wired to a bottom tab bar, a presenter that loads
 * the user's profile, config, unread count and update info, and the handlers that turn those
 * results into saved preferences, cached files and one-off dialogs. Startup runs in two stages:
 * onCreate builds the tabs and network receiver, then every onResume either shows the policy
 * dialog or runs initMainData once it has been accepted. EventBus handlers on the main thread
 * adjust the message-tab badge and trigger refreshes. Log files are uploaded on a background
 * thread, and a shared volatile flag keeps a second batch from starting while one is in progress.
 */
package com.velsavan.yalo.ui.act.main.maina;

import com.velsavan.yalo.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.NormalItemView;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;
import com.velsavan.yalo.ui.act.main.home.YaloAnRecommendDialog;
import com.velsavan.yalo.ui.act.me.MeFragment;
import com.velsavan.yalo.ui.act.me.mec.record.VelsaVanRecord;
import com.velsavan.yalo.ui.act.me.mec.settings.lan.LanguageChooseDialog;
import com.velsavan.yalo.ui.act.msg.MessageFragment;
import com.velsavan.yalo.ui.act.msg.YaloChat;
import com.velsavan.yalo.widgets.DialogFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.message.event.BundleEvent;
import app.message.event.IndexEvent;
import app.message.event.ResetEvent;
import app.message.event.TextValueEvent;
import app.message.event.base.CountItem;
import app.message.event.gift.GiftEventItem;
import app.message.event.gift.GiftPush;
import app.net.connection2.ChatConnection;
import app.net.connection2.NetworkChangeReceiver;
import app.ui.widget.DialogManager;
import app.net.callback.ApiClientProvider;
import app.net.callback.ErrorConsumer;
import app.net.rx.RxSchedulers;
import app.main.core.config.defaults.permission.PermissionGroups;
import app.permission.PermissionResultListener;
import app.login.UserManager;
import app.meta.MethodTag;
import app.network.gift.VideoChatEngine;
import app.rank.ui.RankingTabsFragment;
import app.videochat.mvp.main.MainView;
import app.explore.VideoChatFragment;
import app.notify.NotificationSender;
import app.ui.adapter.FragmentListAdapter;
import app.ui.base.BaseActivity;
import app.video.core.util.BrowserUtils;
import app.ui.util.Md5Util;
import app.ui.util.ToastUtils;
import app.util.device.VibrateUtils;
import app.util.common.PreferenceUtils;
import app.util.core.MetaDataReader;
import app.util.core.PermissionUtils;
import app.misc.ui.FileUtils2;
import app.misc.ui.TimeUtils;
import app.ui.common2.S3Uploader;
import app.util.log.Logger;
import app.widget.popup.PopupFactory;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Main activity and view for the presenter; it also receives the record-tip dialog's continue
 * callback, which leads into the recording permission flow.
 */
public class YaloMain extends BaseActivity implements MainView, DialogFactory.RecordTipListener
{
    /**
     * Read and written from the main thread, the log-upload thread and the transfer callbacks,
     * hence volatile; while true, uploadLog returns at once.
     */
    public volatile boolean isUploadingLog = false;
    /**
     * Set by uploadFile once a transfer listener is attached, so the upload thread knows whether a
     * callback will later clear isUploadingLog.
     */
    private volatile boolean logTransferStarted = false;
    /**
     * Wall-clock time of the last back press that showed the exit toast; 0 at start, so the first
     * press always shows the toast.
     */
    public long lastBackPressTime;

    public ViewPager viewPager;
    public PageNavigationView bottomTabs;

    public NormalItemView messageItem;
    public NormalItemView mineItem;

    public NetworkChangeReceiver networkReceiver;
    public BasePopupView languagePopup;
    /**
     * Holds the ranking-tabs fragment, which is page index 1 in the pager.
     */
    public Fragment contactFragment;
    public MessageFragment messageFragment;

    /**
     * Assigned only through setPresenter; the methods that call it assume it has been set by then.
     */
    public app.videochat.mvp.main.MainPresenter presenter;
    /**
     * Page to show; stays 0 until handleIntentPosition reads it from the launching intent.
     */
    public int initialPosition;

    // =========================
    // UI setup
    // =========================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cleared at every start; showUpdateDialog sets it back to true once an update dialog has
        // been shown.
        PreferenceUtils.putBoolean("is_show_update", false);
        setContentView(R.layout.yalo_main);
        bindViews();
        setupStatusBar();
        initTabs();
        // The receiver is registered only on API 24 and up, so networkReceiver stays null on older
        // devices and onDestroy skips unregistering.
        if (Build.VERSION.SDK_INT >= 24)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, filter);
        }
    }

    public final void bindViews()
    {
        viewPager = findViewById(R.id.view_pager_2);
        bottomTabs = findViewById(R.id.bottom_tabs);
    }

    private void setupStatusBar()
    {
        ImmersionBar.with(this).statusBarColor(R.color.video_chat_fragment_status_bar_color).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public void onDestroy()
    {
        DialogManager.getInstance().clearTags();
        // The presenter is torn down before the superclass's own destroy work runs.
        presenter.onDestroy();
        super.onDestroy();
        UserManager.getInstance().ensureUserInfo();
        Logger.close();
        if (networkReceiver != null)
        {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The policy dialog blocks initMainData until the user agrees; after that, initMainData
        // runs on every resume, so update checks, IM login and the log upload check repeat each
        // time the screen returns.
        boolean hasShown = PreferenceUtils.getBoolean("has_show_policy_dialog", false);
        if (!hasShown)
        {
            DialogFactory.showPolicyDialog(this, new DialogFactory.PolicyAgreeListener()
            {
                @Override
                public void onAgree()
                {
                    // The flag is saved before initialising, so a resume that happens during setup
                    // does not show the dialog a second time.
                    PreferenceUtils.putBoolean("has_show_policy_dialog", true);
                    showPolicyThenInit(YaloMain.this);
                }
            });
        }
        else
        {
            initMainData();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume call to handleIntentPosition read the
        // new "position" extra.
        setIntent(intent);
    }

    // =========================
    // EventBus
    // =========================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAbnormalVideoStop(CountItem event)
    {
        // Only these four count values trigger a forced upload, which also sends the video
        // engine's logs and skips the 30-minute limit.
        if (event.count == 6 || event.count == 9 || event.count == 4|| event.count == 8)
        {
            uploadLog(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefresh(ResetEvent event)
    {
        // Copied into a local so the null check and the call use the same reference.
        app.videochat.mvp.main.MainPresenter current = presenter;
        if (current != null)
        {
            current.fetchMyInfo();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftMessage(GiftPush event)
    {
        // Only gift pushes with count 0 are handled; the badge rises by one unless the sender
        // matches the chat saved as currently open.
        if (event.count == 0)
        {
            String currentChatAid = PreferenceUtils.getString2("current_chat_aid", null);
            if (!TextUtils.equals(currentChatAid, event.model.sendId))

                messageItem.setMessageNumber(messageItem.getMessageNumber() + 1);

            // While the chat screen is in front, nothing else is done for this push.
            if (App.getInstance().getCurrentActivity() instanceof YaloChat)
            {
                return;
            }

            TextUtils.equals(event.model.receiveId, UserManager.getInstance().getUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftEventItem event)
    {
        // Only type 0 gifts are handled, and only when the chat screen is not in front; followed
        // senders also get a 700 ms vibration and a notification with id 1002.
        if (event.gift.type == 0)
        {
            if (App.getInstance().getCurrentActivity() instanceof YaloChat)
            {
                return;
            }
            if (event.gift.followed)
            {
                VibrateUtils.vibrate2(700L);
                NotificationSender.sendMessageNotification(this, event.gift, 1002);
            }
            messageItem.setMessageNumber(messageItem.getMessageNumber() + 1);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextValueEvent event)
    {
        // Asks the presenter for the user info of the value carried by the event.
        presenter.requestUserInfo(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexEvent event)
    {
        // Lowers the badge by the event's index with no floor at zero, unlike updateMessageBadge.
        messageItem.setMessageNumber(messageItem.getMessageNumber() - event.index);
    }

    // =========================
    // Navigation / flow
    // =========================
    @Override
    public void onBackPressed()
    {
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit: a press at 10,000 ms shows the toast, and a second at
        // 11,500 ms gives a gap of 1,500, so the default back handling runs.
        if (now - lastBackPressTime > 2000)
        {
            ToastUtils.showToast(getString(R.string.yalo_main_show_toast_2));
            lastBackPressTime = now;
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful result for request 256 refreshes unread
        // count and profile.
        if (requestCode == 256 && resultCode == -1)
        {
            refreshUserInfo();
        }
        // 2001 is the request code used by the retry dialog in onContinue; permissions are asked
        // again, and a second denial is only logged, with no further retry dialog.
        if (requestCode == 2001)
        {
            PermissionUtils.requestPermissions(this, new PermissionResultListener()
            {
                @Override
                public void onGranted(List<String> granted)
                {
                    AnalyticsManager.getInstance().onEvent("goto_video_record");
                    startActivity(new Intent(YaloMain.this, VelsaVanRecord.class));
                }

                @Override
                public void onDenied(List<String> denied)
                {
                    AnalyticsManager.getInstance().onEvent("goto_video_record_fail_no_permission");

                }
            }, PermissionGroups.recordPermissions);
        }
    }

    public final void initTabs()
    {
        // Tabs are added in the same order as the pages below, so tab i selects page i; the
        // message and mine items are kept in fields so their badges can be changed later.
        NormalItemView tabOne = createNavItem(
                R.drawable.yalo_main, R.drawable.yalo_main_5, getString(R.string.yalo_main));
        NormalItemView tabTwo = createNavItem(
                R.drawable.yalo_main_3, R.drawable.yalo_main_2, getString(R.string.yalo_main_2));
        messageItem = createNavItem(
                R.drawable.yalo_main_7, R.drawable.yalo_main_4, getString(R.string.yalo_main_4));
        mineItem = createNavItem(
                R.drawable.yalo_main_6, R.drawable.yalo_main_8, getString(R.string.yalo_main_3));

        PageNavigationView.CustomBuilder navBuilder = bottomTabs.custom();
        navBuilder.addItem(tabOne);
        navBuilder.addItem(tabTwo);
        navBuilder.addItem(messageItem);
        navBuilder.addItem(mineItem);
        // Linking the tab bar to the pager makes a tab tap change the page and a swipe change the
        // checked tab.
        navBuilder.build().setupWithViewPager(viewPager);

        List<Fragment> pages = new ArrayList<>();
        pages.add(VideoChatFragment.newInstance());
        contactFragment = RankingTabsFragment.newInstance();
        pages.add(contactFragment);
        messageFragment = MessageFragment.newInstance();
        pages.add(messageFragment);
        pages.add(MeFragment.newInstance());
        // Page order is video chat, ranking, messages, me; handleIntentPosition and the
        // tab_click_pos_N analytics events depend on these indices, for example 2 for messages.
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                AnalyticsManager.getInstance().onEvent("tab_click_pos_" + position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // The presenter is created here; the field is filled in only when setPresenter is called
        // with a presenter.
        new MainPresenter(this);
        if (LoginManager.getInstance().isLoggedIn())
        {
            AnalyticsManager.getInstance().onEvent("main_enter_login");
        }
        else
        {
            AnalyticsManager.getInstance().onEvent("main_enter_vsitor");
        }
        // When called from onCreate this is still 0; handleIntentPosition later moves the pager to
        // the intent's page.
        viewPager.setCurrentItem(initialPosition);
    }

    public final NormalItemView createNavItem(int drawableResId, int checkedResId, String title)
    {
        // Each item gets an icon for unchecked and one for checked, grey text when unchecked and a
        // themed colour when checked.
        NormalItemView item = new NormalItemView(this);
        item.initialize(drawableResId, checkedResId, title);
        item.setTextDefaultColor(Color.parseColor("#B7BEBB"));
        item.setTextCheckedColor(ContextCompat.getColor(this, R.color.followed_list_fragment_set_color_scheme_resources));
        return item;
    }

    // =========================
    // Data refresh / sync
    // =========================
    public final void refreshUserInfo()
    {
        // Asks for the unread count and then the user's own profile; results come back through
        // showUnread and showPersonalInfo.
        presenter.getUnread();
        presenter.fetchMyInfo();
    }

    public final void initMainData()
    {
        // Order: update check, presenter release, chat connection init, intent page, a non-forced
        // log upload, then the one-off dialogs.
        checkUpdate();
        presenter.release();
        loginIm();
        handleIntentPosition();
        uploadLog(false);
        // The day string is built from seconds, hence the division by 1000; showConfig stores the
        // same format under "is_show_record".
        String today = TimeUtils.formatDay(System.currentTimeMillis() / 1000);
        if (UserManager.getInstance().isFemale())
        {
            // The auto-reply dialog is shown once ever, for female users, and only on a day when
            // showConfig has already shown the record tip.
            if (!PreferenceUtils.getBoolean("is_show_auto_reply_dialog", false))
            {
                if (TextUtils.equals(today, PreferenceUtils.getString2("is_show_record", null)))
                {
                    PreferenceUtils.putBoolean("is_show_auto_reply_dialog", true);
                    DialogFactory.showAutoReplyDialog(this);
                }

            }
        }
        // A non-zero key shows the VIP dialog once; storing 0 afterwards keeps it from showing
        // again.
        int key = PreferenceUtils.getInt("pfs_vip_dialog_key", 0);
        if (key != 0)
        {
            DialogFactory.showVipDialog(this, key);
            PreferenceUtils.putInt2("pfs_vip_dialog_key", 0);
        }

    }

    public final void handleIntentPosition()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // Missing extra means page 0; page 1 is the ranking tab, and the full extras bundle is
            // posted for it.
            initialPosition = intent.getIntExtra("position", 0);
            if (initialPosition == 1)
            {
                EventBus.getDefault().post(new BundleEvent(intent.getExtras()));
            }
            viewPager.setCurrentItem(initialPosition);
            // Clearing the intent makes later resumes skip this block, so the saved page is not
            // forced again.
            setIntent(null);
        }
    }

    public void updateMessageBadge(int unreadCount)
    {
        // Negative counts are shown as 0.
        if (unreadCount <= 0)
        {
            unreadCount = 0;
        }
        messageItem.setMessageNumber(unreadCount);
    }

    // =========================
    // Updates / release flow
    // =========================
    public final void checkUpdate()
    {
        presenter.checkUpdate();
    }

    // =========================
    // Permission & log upload
    // =========================
    @MethodTag
    private void loginIm()
    {
        // Initialises the chat connection singleton with the application instance.
        initSdk();
    }

    public final void uploadLog(final boolean shouldUpload)
    {
        // Nothing happens while a batch is running or when the user has no session.
        if (isUploadingLog || !UserManager.getInstance().hasSession())
        {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Uptime restarts from zero at reboot, so a saved time larger than now also allows an
        // upload; a forced call or the server's upload flag from showUpdateInfo bypasses the
        // interval too.
        long last = PreferenceUtils.getLong(YaloMain.this, "last_upload_log", 0);
        // upload at most every 30 minutes unless forced
        if ((now - last > 30 * 60 * 1000) || now < last || shouldUpload || UserManager
                .getInstance().getLoading())
        {
            this.isUploadingLog = true;
            // The time is saved before any file is sent, so a failed batch still waits out the
            // interval unless forced.
            PreferenceUtils.putLong2(App.getInstance(), "last_upload_log", now);
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Reset per batch; uploadFile sets it as soon as any transfer has a listener.
                    logTransferStarted = false;
                    try
                    {
                        // Application logs are always sent; the video engine's logs only when
                        // shouldUpload is true.
                        for (String path : Logger.getLogFiles())
                        {
                            uploadFile(path);
                        }
                        if (shouldUpload)
                        {
                            List<String> logs = VideoChatEngine.collectLogFiles();
                            if (logs != null)
                            {
                                for (String path : logs)
                                {
                                    uploadFile(path);
                                }
                            }
                        }
                    }
                    finally
                    {
                        // With no transfer started, no callback will clear the flag.
                        if (!logTransferStarted)
                        {
                            isUploadingLog = false;
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Missing files are skipped, and any exception is printed and swallowed so the remaining files
     * in the batch still upload.
     */
    public final void uploadFile(String fileName)
    {
        try
        {
            final File file = new File(fileName);
            if (file.exists())
            {
                final TransferObserver ob = S3Uploader.uploadLog(file);
                ob.setTransferListener(new TransferListener()
                {
                    @Override
                    public void onStateChanged(int id, TransferState state)
                    {
                        // Key used only in the log line: the bucket name, a slash and the file
                        // name.
                        String objectKey = ob.getBucket() + "/" + file.getName();
                        if (state == TransferState.COMPLETED)
                        {
                            Logger.log("log", "upload file:" + objectKey + " success");
                            // A local log file is deleted only after its transfer reports
                            // COMPLETED; failed files stay on disk for a later batch.
                            FileUtils2.deleteFile(file);
                            isUploadingLog = false;
                        }
                        else if (state == TransferState.FAILED)
                        {
                            isUploadingLog = false;
                            Logger.log("log", "upload file:" + objectKey + " failed");
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
                    {

                    }

                    @Override
                    public void onError(int id, Exception ex)
                    {
                        isUploadingLog = false;
                    }
                });
                // Set after the listener is attached, so the thread's finally block leaves
                // clearing the flag to these callbacks.
                logTransferStarted = true;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public final void showLanguageChooser()
    {
        // Returns early while a chooser is already on screen, so repeated profile results open
        // only one.
        if (languagePopup != null && languagePopup.isShow())
        {
            return;
        }
        BasePopupView popup = new LanguageChooseDialog(this);
        PopupFactory.PopupBuilder builder = new PopupFactory.PopupBuilder(this);
        // The chooser cannot be closed by touching outside it, and no shaded backdrop is drawn.
        builder.setDismissOnTouchOutside(false);
        builder.setHasShadowBg(false);
        builder.asCustom(popup);
        this.languagePopup = popup.show();
    }

    public final void saveConfig(CustomeConfigResponse response)
    {
        PreferenceUtils.putInt2("sign_in_layout_style", response.layoutStyle);
        PreferenceUtils.putInt2("splash_during", response.splashDuring);
        // Splash and ring files are file items, so their local paths are saved under the same key
        // as their folder name.
        this.cacheRemoteFile(response.splashUrl, "splash_file_path", true);
        this.cacheRemoteFile(response.ringUrl, "ring_url", true);
        List<CustomeConfigResponse.AnchorConfig> configs = response.anchorConfigList;
        // No anchor config (null or empty) deletes every cached head image and the saved config
        // JSON.
        if (configs == null || configs.isEmpty())
        {
            File dir = new File(getFilesDir(), "host_head");
            FileUtils2.deleteFile(dir);
            PreferenceUtils.putString2("splash_config", null);
            return;
        }

        for (int index = 0; index < response.anchorConfigList.size(); index++)
        {
            CustomeConfigResponse.AnchorConfig item = response.anchorConfigList.get(index);
            if (!TextUtils.isEmpty(item.head))
            {
                // Head images are cached under host_head without saving a path; the file name is
                // the MD5 of the URL, so readers can find it by URL.
                this.cacheRemoteFile(item.head, "host_head", false);
            }
        }

        // The whole response is saved as JSON only when at least one anchor config is present.
        PreferenceUtils.putString2("splash_config", new Gson().toJson(response));
    }

    @Override
    public void setPresenter(app.videochat.mvp.main.MainPresenter presenter)
    {
        this.presenter = presenter;
        // A refresh starts as soon as the presenter is known.
        this.refreshUserInfo();
    }

    @Override
    public void showPersonalInfo(PersonalInfoResponse response)
    {
        // When a language is set locally but the profile has none, the local language is saved to
        // the profile. With no local language, the chooser is shown.
        if (!TextUtils.isEmpty(UserManager.getInstance().getLanguageCode()))
        {
            // The presenter's null check matters because this may run before setPresenter.
            if (TextUtils.isEmpty(response.languageCode) && presenter != null)
            {
                presenter.requestUserList(UserManager.getInstance().getLanguageCode());
            }
            return;
        }
        this.showLanguageChooser();
    }

    // =========================
    // Callbacks / dispatcher
    // =========================
    @Override
    public void showDialog(boolean isShowDilaog, String tips, String source, int amount)
    {
        // Logs the purchase event and stores the new gold amount; no dialog is shown here.
        AnalyticsManager.logBigPurchase(this, isShowDilaog, tips, source);
        UserManager.getInstance().setGold(amount);
    }

    @Override
    public void showError(int errorCode, String errorMsg)
    {
    }

    @Override
    public void showUnread(UnReadResponse response)
    {
        if (response == null)
        {
            return;
        }
        // The server count is applied as is, with no clamp.
        messageItem.setMessageNumber(response.unread);
    }

    @Override
    public void showConfig(CustomeConfigResponse response)
    {
        // The server gives the freeze time in seconds; 30 is stored as 30000 milliseconds.
        PreferenceUtils.putInt2("freeze_time", response.freezeTime * 1000);
        PreferenceUtils.putInt2("is_show_video", response.isShowVideo);
        PreferenceUtils.putInt2("splash_status", response.splashStatus);
        saveConfig(response);
        if (UserManager.getInstance().isFemale())
        {
            String today = TimeUtils.formatDay(System.currentTimeMillis() / 1000);
            // The record tip is shown at most once a day, and saving today's date here is what
            // lets initMainData show the auto-reply dialog on a later resume that day.
            if (!TextUtils.equals(today, PreferenceUtils.getString2("is_show_record", null)))
            {
                PreferenceUtils.putString2("is_show_record", today);
                DialogFactory.showRecordVideoTipDialog(this, response.recordReward, this);
            }
        }
    }

    @Override
    public void showUserList(UserListResponse response)
    {
        // The event name carries the list size, for example "main_show_recommend_dialog_3"; a null
        // list counts as 0.
        AnalyticsManager.getInstance().onEvent("main_show_recommend_dialog_" + (response.list == null ? 0 : response.list.size()));
        if (response.list != null && !response.list.isEmpty())
        {
            Intent intent = new Intent(this, YaloAnRecommendDialog.class);
            // The cast needs every element of the list to be Parcelable for the extras to be
            // written.
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) response.list);
            startActivity(intent);
        }
    }

    /**
     * Caches a remote file at files/<preferenceKey>/<MD5 of URL>; when isFileItem is true, the
     * path is also saved under preferenceKey, or cleared when the file is missing.
     */
    public final void cacheRemoteFile(String remoteUrl,
                                      final String preferenceKey,
                                      final boolean isFileItem)
    {
        final File baseDir = new File(getFilesDir(), preferenceKey);
        // An empty URL deletes the whole cache folder for this key, so an old file never outlives
        // its config entry.
        if (TextUtils.isEmpty(remoteUrl))
        {
            FileUtils2.deleteFile(baseDir);
            if (isFileItem)
            {
                PreferenceUtils.putString2(preferenceKey, null);
            }
            return;
        }
        final File target = new File(baseDir, Md5Util.md5OfString(remoteUrl));
        // The same URL hashes to the same name, so an earlier download is reused with no network
        // request.
        if (target.exists())
        {
            if (isFileItem)
            {
                PreferenceUtils.putString2(preferenceKey, target.getAbsolutePath());
            }
            return;
        }
        // The download subscription is passed to the presenter, and presenter must already be set
        // when this runs.
        presenter.onCommentPosted(ApiClientProvider.getApiService().downloadFile(remoteUrl).concatMap(
                new Function<ResponseBody, ObservableSource<File>>()
                {
                    @Override
                    public ObservableSource<File> apply(ResponseBody body) throws Exception
                    {
                        // a 7-byte body is treated as a failed download
                        if (body.contentLength() == 7)
                        {
                            throw new Exception();
                        }
                        // The whole body is read into memory and then written to the target path
                        // before the file is emitted.
                        FileUtils2.writeBytes(target.getAbsolutePath(), body.bytes());
                        return Observable.just(target);
                    }
                }
        )
                .compose(RxSchedulers.<File>applySchedulers())
                .subscribe(new Consumer<File>()
                {
                    @Override
                    public void accept(File file)
                    {
                        if (isFileItem)
                        {
                            // The existence check guards against the file vanishing between
                            // writing and this callback.
                            if (file.exists())
                            {
                                PreferenceUtils.putString2(preferenceKey, file.getAbsolutePath());
                            }
                            else
                            {
                                PreferenceUtils.putString2(preferenceKey, null);
                            }
                        }
                    }
                }, new ErrorConsumer()
                {
                    @Override
                    public void onError2(int code, String message)
                    {
                        // On a failed download, file items clear their path so the previous URL's
                        // file is no longer referenced.
                        if (isFileItem)
                        {
                            PreferenceUtils.putString2(preferenceKey, null);
                        }
                    }
                }));
    }


    @Override
    public void showUpdateInfo(final UpdateInfo bean)
    {
        if (bean == null)
        {
            return;
        }
        UserManager.getInstance().setFirstRecharge(bean.isFirst);
        UserManager.getInstance().setLoading(bean.isUploadLog);
        UserManager.getInstance().setBindPhone(bean.serverIp);
        // Stores the offset between local and server clocks in milliseconds: local 10,000,500 ms
        // and server 10,000 s give 500.
        UserManager.getInstance().setTimestamp(System.currentTimeMillis() - (bean.timestamp * 1000));
        String signDate = PreferenceUtils.getString3(this, "is_show_sign", null);
        // The day is written as yyyyMMdd in English digits so the string matches the saved value
        // whatever the device locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                .format(new Date());
        // The sign-in dialog is shown once a day, to non-female users with a session who have not
        // signed in yet.
        if (UserManager.getInstance().hasSession() && !UserManager.getInstance().isFemale())
        {
            if (!bean.isSigned())
            {
                if (!TextUtils.equals(signDate, today))
                {
                    PreferenceUtils.putString3(this, "is_show_sign", today);
                    DialogFactory.showSignInDialog(this, bean.getTotalDay(), UserManager
                            .getInstance().isVip());
                }
            }
        }
        showUpdateDialog(bean);
    }

    public final void showUpdateDialog(final UpdateInfo bean)
    {
        final UpdateInfo.UpdateBean detail = bean.getUpdate();
        // A response without update details shows no dialog, and "is_show_update" keeps its false
        // value.
        if (detail == null)
        {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.yalo_main_dialog))
                .setMessage(detail.getDesc()).create();
        // Force value 1 makes the dialog non-cancelable, with buttons only to update or close the
        // activity.
        if (detail.getForce() == 1)
        {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yalo_main_set_button_2), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    handleUpdate(detail);
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.yalo_main_set_button_3), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        else
        {
            // Clears the saved force flag when the update is optional; the optional path opens the
            // app market for this package.
            PreferenceUtils.putBoolean("is_force", false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yalo_main_set_button_2), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    MetaDataReader.openAppMarket(YaloMain.this, getPackageName());
                }
            });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.yalo_main_set_button), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        // Marks that an update dialog was shown during this run; onCreate resets it.
        PreferenceUtils.putBoolean("is_show_update", true);
    }

    public final void handleUpdate(UpdateInfo.UpdateBean updateBean)
    {
        // With no URL, the app market page for this package is opened; if that fails, a toast is
        // shown and the activity closes.
        if (TextUtils.isEmpty(updateBean.getUrl()))
        {
            if (!MetaDataReader.openAppMarket(this, getPackageName()))
            {
                ToastUtils.showToast(getString(R.string.yalo_main_show_toast));
                finish();
            }
            return;
        }
        // URLs starting with "market" are opened as a market URI; others open in a Custom Tab.
        if (updateBean.getUrl() != null && updateBean.getUrl().startsWith("market"))
        {
            Uri uri = Uri.parse(updateBean.getUrl());
            if (!MetaDataReader.openMarketUri(this, uri))
            {
                ToastUtils.showToast(getString(R.string.yalo_main_show_toast));
                finish();
            }
        }
        else
        {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setStartAnimations(this, 2130771982, 2130771981);
            builder.setExitAnimations(this, 2130771985, 2130771983);
            builder.enableUrlBarHiding();
            builder.setStartAnimations(this, 2130771982, 2130771981);
            builder.setExitAnimations(this, 2130771985, 2130771983);
            CustomTabsIntent customTabsIntent = builder.build();
            // A Custom Tab needs a browser package that supports it; with none found, a toast is
            // posted and nothing opens.
            String packageName = BrowserUtils.getCustomTabPackage(this);
            if (TextUtils.isEmpty(packageName))
            {
                ToastUtils.postToast(R.string.yalo_main_post_toast);
                return;
            }
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.intent.setData(Uri.parse(updateBean.getUrl()));
            customTabsIntent.intent.setAction(Intent.ACTION_VIEW);
            // Started for result with request code 1, which onActivityResult does not handle.
            this.startActivityForResult(customTabsIntent.intent, 1);
        }
    }

    @Override
    public void onContinue()
    {
        // Called when the record-tip dialog is continued; a denial shows a retry dialog whose
        // result comes back to onActivityResult as request 2001.
        PermissionUtils.requestPermissions(YaloMain.this, new PermissionResultListener()
        {
            @Override
            public void onGranted(List<String> granted)
            {
                Logger.debug("check permission success");
                AnalyticsManager.getInstance().onEvent("goto_video_record");
                startActivity(new Intent(YaloMain.this, VelsaVanRecord.class));
            }

            @Override
            public void onDenied(List<String> denied)
            {
                AnalyticsManager.getInstance().onEvent("goto_video_record_fail_no_permission");
                PermissionUtils.createRetryDialog(YaloMain.this, 2001).show();
            }
        }, PermissionGroups.recordPermissions);
    }

    // =========================
    // Helpers
    // =========================
    private static void initSdk()
    {
        // Uses the application context, so the connection is not tied to this activity's lifetime.
        ChatConnection.getInstance().init(App.getInstance());
    }

    public static void showPolicyThenInit(YaloMain activity)
    {
        // Static entry point the policy dialog's agree callback uses to run the same setup as a
        // normal resume.
        activity.initMainData();
    }
}
