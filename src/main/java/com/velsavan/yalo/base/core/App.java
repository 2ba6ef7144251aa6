/*
 * Application entry point that, in the main process only, starts storage, logging, config,
 * Firebase, Facebook, analytics, location and login services in a fixed order. It then tracks the
 * resumed activity and how many activities are started. That count drives onForegroundChanged,
 * which switches the chat connection interval, reports the page scene and may open the calling
 * screen for a pending chat message. EventBus subscribers run on the main thread and use the
 * shared currentActivity to show dialogs and top popups. Popup auto-dismiss timers live in the
 * shared disposables composite.
 */
package com.velsavan.yalo.base.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.velsavan.yalo.R;

import cn.hadcn.keyboard.ChatKeyboardLayout;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.quarario.library.SC;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;
import com.valtano.source2.EnvironmentSwitcher;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.ui.act.main.home.homepage.YaloHomePage;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.ui.act.me.mec.record.VelsaVanRecord;
import com.velsavan.yalo.ui.act.msg.YaloChat;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.analytics.AppsFlyerTracker;
import app.analytics.FacebookTracker;
import app.message.event.CountEvent;
import app.message.event.IntentEvent;
import app.message.event.LevelEvent;
import app.message.event.MarkerEvent;
import app.message.event.gift.GiftEventItem;
import app.message.event.gift.GiftPush;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.network.util.JsonUtils;
import app.base.common.data.source.location.LocationManager;
import app.db.ObjectBoxManager;
import app.im.message.MessageType;
import app.chat.message.UpdateAppMessage;
import app.net.connection2.ChatConnection;
import app.notify.NotificationSender;
import app.videochat.activity.BaseVideoChatActivity;
import app.login.UserManager;
import app.util.LocaleHelper;
import app.util.core.MetaDataReader;
import app.misc.ui.DesCrypto;
import app.misc.ui.SceneChanger;
import app.misc.ui.TextDrawables;
import app.misc.ui.TimeUtils;
import app.util.common.PreferenceUtils;
import app.util.common.ProcessUtils;
import app.ui.util.DeviceInfo;
import app.ui.util.TimerObservables;
import app.ui.common2.ViewUtils;
import app.config.core.settings.AppConfig;
import app.config.core.settings.ConfigRegistry;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import app.util.log.Logger;
import app.memory.core.MemoryManager;
import com.tencent.mmkv.MMKVLogLevel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends MultiDexApplication {

    /**
     * Assigned in onCreate before initApp runs, so getInstance returns null until the framework
     * has created the application object.
     */
    public static App instance;

    public static String getStringRes() {
        return getInstance().getString(R.string.app_get_instance)+"";
    }

    /**
     * The last resumed AppCompatActivity, cleared on every pause. It is null between one
     * activity's pause and the next one's resume, and while a non-AppCompat activity is in front.
     * Every dialog and popup handler checks it for null first.
     */
    public AppCompatActivity currentActivity;

    public boolean testEnv;

    /**
     * Consumed and cleared by onForegroundChanged the next time the app comes to the foreground.
     */
    public VChatMsg pendingChatMsg;
    public boolean isForeground;
    /**
     * Wall-clock milliseconds of the latest move to the foreground; going to the background leaves
     * it unchanged.
     */
    public long foregroundTime;

    /**
     * Holds the pending popup auto-dismiss timers; each timer removes itself after it fires.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background.
     */
    public int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApp();
    }

    /**
     * Other processes return at once and get none of these services, subscriptions or lifecycle
     * callbacks. MMKV is set up first, including the store named by PreferenceUtils.prefsName, so
     * it exists before the PreferenceUtils reads and writes later in this method.
     */
    public final void initApp() {
        if(!ProcessUtils.isMainProcess(this)){
            return;
        }
        SC.ᘖ(getApplicationContext());

        //1.initMmkv
        initMmkv();
        // testEnv is true whenever the value returned by EnvironmentSwitcher differs from the
        // literal string compared here.
        testEnv = !TextUtils.equals("2131755222", EnvironmentSwitcher.getAppEnvironment(getInstance(), false));
        DeviceInfo.initDeviceInfo();
        LocaleHelper.applyLocale(true,this);

        //2.register event bus
        EventBus.getDefault().register(this);

        //3.init database,
        ObjectBoxManager.init(this);
        //4.init logger
        initLogger();

        // Clears the stored id of the open chat at each process start, so receiveGiftMessage does
        // not treat a chat from an earlier run as still open.
        PreferenceUtils.putString2("current_chat_aid", null);

        //5.Init Config
        initConfig();

        //6.Init FirebaseApp
        FirebaseApp.initializeApp(this);

        // Failures while starting the referrer connection are printed and swallowed so the rest of
        // the setup still runs.
        try {//8.fetch install referrer
            fetchInstallReferrer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //9.initFacebookSdk
        initFacebookSdk();

        //10.init analytics sdk
        AnalyticsManager.getInstance().registerTracker(new FacebookTracker(this));
        // Both trackers sit in the same AnalyticsManager, which the lifecycle callbacks below feed
        // with per-activity resume and pause events.
        AnalyticsManager.getInstance().registerTracker(new AppsFlyerTracker(this));

        //init LocationManager
        LocationManager.init();

        //init LoginManager
        LoginManager.getInstance();

        //init RxJavaPlugins
        initRxErrorHandler();



        //init emoji
        if(!ChatKeyboardLayout.isEmoticonsDBInitSuccess(this)){
            // Builds the emoticon database only when the check reports it is not yet set up,
            // passing an empty extra list.
            ChatKeyboardLayout.initEmoticonsDB(this,true,new ArrayList<>());
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // Pre-increment: only the first started activity (count 0 to 1) marks the app
                // foreground; a second start (1 to 2) does nothing.
                if (++startedCount == 1) {
                    onForegroundChanged(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof AppCompatActivity) {
                    // A non-AppCompat activity leaves the field unchanged here, but the previous
                    // activity's pause has already set it to null.
                    currentActivity = (AppCompatActivity)activity;
                }

                // Runs after currentActivity is updated, so the scene is chosen from the activity
                // just resumed.
                reportPageState(true);
                // The event name is the simple class name plus "onResume", for example
                // "YaloMainonResume".
                AnalyticsManager.getInstance().onEvent(activity.getClass().getSimpleName() + "onResume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Because of this reset, an event arriving between one activity's pause and the
                // next one's resume finds null and shows no UI.
                currentActivity = null;
                AnalyticsManager.getInstance().onEvent(activity.getClass().getSimpleName() + "onPause");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: only the last stop (1 to 0) marks the app background. When
                // switching screens the new activity normally starts before the old one stops, so
                // the count does not pass through 0.
                if (--startedCount == 0) {
                    onForegroundChanged(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public final void initRxErrorHandler() {
        // Global handler for RxJava errors that reach no subscriber; they are printed and logged
        // under the tag "Rxjava" rather than crashing the process.
        RxJavaPlugins.setErrorHandler((error) -> {
            error.printStackTrace();
            Logger.error("Rxjava","unhandler exception="+error);
        });
    }

    /**
     * Builds a dedicated executor for the Facebook SDK. The core size is cpuCount-1 clamped to the
     * range 2..4 (8 cores gives min(7,4)=4; 2 cores gives max(2,1)=2), and the maximum is
     * cpuCount*2+1 (8 cores gives 17).
     */
    public final void initFacebookSdk() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        // The queue holds at most 128 waiting tasks. The pool adds threads beyond the core size
        // only when the queue is full. Once the maximum is also reached, DiscardOldestPolicy drops
        // the longest-waiting task to accept the new one.
        LinkedBlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);
        ThreadFactory threadFactory = new ThreadFactory() {
            // One counter is shared by every thread this factory creates, so the names run
            // "AsyncTask #1", "AsyncTask #2", and so on.
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "AsyncTask #" + threadNumber.getAndIncrement());
            }
        };

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                cpuCount * 2 + 1,
                30, // keep alive time
                TimeUnit.SECONDS,
                poolWorkQueue,
                threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

        // Core threads also exit after 30 idle seconds, so the pool can shrink to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        // Set before activateApp, so SDK work scheduled from then on runs in this pool.
        FacebookSdk.setExecutor(threadPoolExecutor);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        AppEventsLogger.activateApp(this);

        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /**
     * Turns debug mode off, tags entries with app_name and shows two stack frames plus thread info
     * per entry. The log size is 40 * 1024 = 40960, with no border. apply() commits these settings
     * before the system-info line is logged.
     */
    public final void initLogger() {
        Logger settings = Logger.init(this);
        settings.setDebug(false);
        settings.setTag(getString(R.string.app_name));
        settings.setMethodCount(2);
        settings.setMethodOffset(0);
        settings.setShowThreadInfo(true);
        settings.setLogSize(40 * 1024L);
        settings.setShowBorder(false);
        settings.apply();
        Logger.info((Object) Log.getSysInfo());
    }

    public boolean isTestEnv() {
        return testEnv;
    }


    public final void initMmkv() {
        MMKV.initialize(this);
        // Opens the preferences store in single-process mode; MMKV.initialize on the line above
        // must come first.
        MMKV.mmkvWithID(PreferenceUtils.prefsName, MMKV.SINGLE_PROCESS_MODE, SC.ᘖ(2131755408));
        // Silences MMKV's own logging.
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }

    public final void initConfig() {
        // Flags are set before AppConfig is registered with ConfigRegistry.
        AppConfig.setFlags(8);
        ConfigRegistry.register(AppConfig.class);
    }

    /**
     * Returns without showing anything when no activity is resumed. Labels pair by position with
     * the listeners: the first cancels and the second (OK) opens YaloLogin. The last two arguments
     * are passed through to DialogFactory unchanged.
     */
    public void showLoginDialog() {
        if (currentActivity == null) {
            return;
        }
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity is read when the button is tapped, not when the dialog was built.
                YaloLogin.startActivity(getCurrentActivity());
            }
        };

        DialogFactory.showButtonDialog(currentActivity, new DialogInterface.OnClickListener[] {
                        cancelListener,
                        okListener },
                new String[] {
                        currentActivity.getResources().getString(R.string.app),
                        currentActivity.getResources().getString(android.R.string.ok)
                },
                currentActivity.getResources().getString(R.string.app_3),
                currentActivity.getResources().getString(R.string.app_2),
                true, "go_login");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }


    public static AppCompatActivity setCurrentActivity(App mRun, AppCompatActivity activity) {
        return mRun.currentActivity = activity;
    }

    /**
     * Post-increment returns the count before the change (0 when going from 0 to 1). Unlike the
     * lifecycle callback, it never calls onForegroundChanged.
     */
    public static int incrementStartedCount(App mRun) {
        return mRun.startedCount++;
    }

    public static int decrementStartedCount(App mRun) {
        // Also returns the old value (1 when going from 1 to 0) and triggers no foreground change.
        return mRun.startedCount--;
    }

    public static int getStartedCount(App mRun) {
        return mRun.startedCount;
    }

    /**
     * Calls onForegroundChanged directly, without consulting startedCount.
     */
    public static void setForeground(App mRun, boolean foreground) {
        mRun.onForegroundChanged(foreground);
    }

    public static void setPageState(App mRun, boolean isShow) {
        mRun.reportPageState(isShow);
    }

    public VChatMsg getPendingChatMsg() {
        return pendingChatMsg;
    }

    public long getForegroundTime() {
        return foregroundTime;
    }

    public void setPendingChatMsg(VChatMsg msg) {
        this.pendingChatMsg = msg;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public static AppCompatActivity getCurrentActivityOf(App mRun) {
        return mRun.currentActivity;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }

        // Unregisters only in the main process, matching initApp, which registers only there.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards every trim level to MemoryManager in any process, unlike initApp, which returns
        // early outside the main process.
        MemoryManager.getInstance(this).onTrimMemory(level);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        MemoryManager.getInstance(this).onLowMemory();
    }

    Map<String,Object> map = new HashMap<>();
    /**
     * Kept in a field so the listener callback can read the referrer and end the connection.
     */
    private InstallReferrerClient client;

    /**
     * Connects only while no referrer is stored (empty default), so one successful save stops
     * later launches from fetching again. Code 0 is the library's OK response. Other codes store
     * nothing, so the next launch tries again. The connection is ended after any setup result.
     */
    public final void fetchInstallReferrer(){
        if(TextUtils.isEmpty(PreferenceUtils.getString2("referrer", ""))){
            client = InstallReferrerClient.newBuilder(this).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case 0:
                            try {
                                // The raw referrer is encrypted and encoded with DesCrypto before
                                // storage; a RemoteException leaves nothing stored.
                                PreferenceUtils.putString2("referrer", DesCrypto.encryptAndEncode(client.getInstallReferrer().getInstallReferrer(),SC.ᘖ(2131755408)));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    client.endConnection();
                }
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }



    /**
     * Shows the VIP dialog at once only when YaloMain is in front. Otherwise, including when no
     * activity is resumed, the count is saved under "pfs_vip_dialog_key" for later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSysEvent(CountEvent event){
        if(currentActivity instanceof YaloMain){
            DialogFactory.showVipDialog(currentActivity,event.getCount());
        }else {
            PreferenceUtils.putInt2("pfs_vip_dialog_key",event.getCount());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LevelEvent event) {
        // Logs the old and new call states before anything changes.
        Logger.debug((Object) String.format(Locale.ENGLISH,"scene receive %d => %d",UserManager.getInstance().getCallState(),event.level));

        // The old state is read before setCallState overwrites it on the next line; for example,
        // old 0 and new 2 sends the pair (0, 2).
        ChatConnection.getInstance().sendIntPair(UserManager.getInstance().getCallState(),event.level);
        UserManager.getInstance().setCallState(event.level);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateMoney(UpdateAppMessage updateAppMessage){
        // The update dialog is dropped when no activity is resumed; nothing is queued for later.
        if (currentActivity!=null){
            DialogFactory.showUpdateDialog(currentActivity,updateAppMessage);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerEvent event) {
        if (currentActivity == null) {
            return;
        }
        // The dialog is built on the resumed activity. Its positive button opens this package's
        // store page from the activity current at tap time, and its negative button dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle(getString(R.string.yalo_main_dialog))
                                                                     .setMessage(getString(R.string.app_set_message)).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yalo_main_set_button_2), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MetaDataReader.openAppStorePage(getCurrentActivity(),getPackageName());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.yalo_main_set_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftMessage(GiftPush event){
        // Only pushes with count 0 addressed to the logged-in user are handled. In the background
        // they become a system notification with id 1010. In the foreground they show a popup,
        // unless the sender's chat is the one recorded as open in "current_chat_aid".
        if (event.count == 0 && TextUtils.equals(event.model.receiveId, UserManager.getInstance().getUid())){
            if (!isForeground){
                NotificationSender.sendGiftNotification(this,event.model,1010);
            }else if (!TextUtils.equals(PreferenceUtils.getString2("current_chat_aid",null),event.model.sendId)){
                if (currentActivity == null) {
                    return;
                }

                // The layout is inflated against the current activity with no parent;
                // DialogFactory.showTopPopup then displays it.
                View msgContent = LayoutInflater.from(currentActivity).inflate(R.layout.app_msg_content,null);
                TextView tv_name = msgContent.findViewById(R.id.title);

                ImageView iv_headImage = msgContent.findViewById(R.id.iv_head_image);
                TextView tv_content = msgContent.findViewById(R.id.tv_content);
                TextDrawables.setEndDrawable(tv_content, R.drawable.app_set_end_drawable);
                TextView tv_time = msgContent.findViewById(R.id.tv_time_2);

                ViewUtils.setText(tv_name, event.model.sendName);
                ViewUtils.setText(tv_content, getString(R.string.app_set_text));
                ViewUtils.setText(tv_time, TimeUtils.formatTime(event.model.timestamp));

                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.setUrl(event.model.head);
                builder.circleCrop();
                builder.placeholder(R.drawable.app_placeholder);
                builder.into(iv_headImage);
                // Loads the sender's head image, circle-cropped, with a placeholder until it
                // arrives, using the application context.
                imageLoader.load(this, builder.build());


                PopupWindow popUp = DialogFactory.showTopPopup(msgContent);

                ViewUtils.setOnClickListener(msgContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.getInstance().onEvent("recharge_popup_click_to_msg");
                        popUp.dismiss();
                        // Inside a video chat, the chat intent is posted on EventBus as an
                        // IntentEvent for a subscriber to handle. Elsewhere it is started directly
                        // from the activity current at tap time.
                        if (getCurrentActivityOf(App.this) instanceof BaseVideoChatActivity) {
                            Intent intent = new Intent(getCurrentActivityOf(App.this), YaloChat.class);
                            // "Data" carries the whole gift model as JSON, alongside the sender's
                            // id, name and head.
                            intent.putExtra("Data",JsonUtils.toJson(event.model));
                            intent.putExtra("aid",event.model.sendId);
                            intent.putExtra("name",event.model.sendName);
                            intent.putExtra("head",event.model.head);
                            EventBus.getDefault().post(new IntentEvent(intent));
                        } else {
                            Intent intent = new Intent(getCurrentActivityOf(App.this), YaloChat.class);
                            intent.putExtra("Data",JsonUtils.toJson(event.model));
                            intent.putExtra("aid",event.model.sendId);
                            intent.putExtra("name",event.model.sendName);
                            intent.putExtra("head",event.model.head);
                            getCurrentActivityOf(App.this).startActivity(intent);
                        }
                    }
                });

                // The popup closes itself after 5000 ms even if it was never tapped.
                dismissAfterFiveSeconds(popUp);

            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg( GiftEventItem event) {
        // Only thank-you messages are shown; every other content type returns here.
        if (event.gift.msgContentType != MessageType.MsgContentType.THANKS_MSG.getMsgContentType()) {
            return;
        }
        if (currentActivity == null) {
            return;
        }

        View msgContent = LayoutInflater.from(currentActivity).inflate(R.layout.app_msg_content,null);
        TextView tv_name = msgContent.findViewById(R.id.title);

        ImageView iv_headImage = msgContent.findViewById(R.id.iv_head_image);

        TextView tv_content = msgContent.findViewById(R.id.tv_content);

        TextView tv_time = msgContent.findViewById(R.id.tv_time_2);

        ViewUtils.setText(tv_name, event.gift.name);
        ViewUtils.setText(tv_content, event.gift.msg);
        // Unlike the gift popup, this one shows a relative time, and tapping it passes no "Data"
        // extra to YaloChat.
        ViewUtils.setText(tv_time, TimeUtils.formatTimeAgo(event.gift.timestamp));

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(event.gift.head);
        builder.circleCrop();
        builder.placeholder(R.drawable.app_placeholder);
        builder.into(iv_headImage);
        imageLoader.load(this, builder.build());


        PopupWindow popUp = DialogFactory.showTopPopup(msgContent);

        ViewUtils.setOnClickListener(msgContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().onEvent("recharge_popup_click_to_msg");
                popUp.dismiss();
                Intent intent = new Intent(getCurrentActivityOf(App.this), YaloChat.class);
                intent.putExtra("aid",event.gift.aid);
                intent.putExtra("name",event.gift.name);
                intent.putExtra("head",event.gift.head);
                getCurrentActivityOf(App.this).startActivity(intent);
            }
        });

        dismissAfterFiveSeconds(popUp);


    }

    /** The popup closes itself after 5000 ms; the timer is kept in the shared composite until it fires. */
    private void dismissAfterFiveSeconds(final PopupWindow popUp) {
        // A one-element array lets the consumer refer to its own Disposable, which is assigned
        // only after subscribe returns. The null check covers a timer that fires before that
        // assignment.
        final Disposable[] timer = new Disposable[1];
        timer[0] = TimerObservables.timerMillis(5000L).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // If the popup was already dismissed by a tap, this call has no further effect.
                popUp.dismiss();
                if (timer[0] != null) {
                    disposables.remove(timer[0]);
                }
            }
        });
        disposables.add(timer[0]);
    }

    /**
     * Hiding always reports scene -1, with no session or activity check.
     */
    public final void reportPageState(boolean isShow) {
        if (isShow) {
            // A scene is reported only with a session and when the current activity is not
            // YaloMain. YaloHomePage reports 2, VelsaVanRecord reports 3, and any other activity
            // reports 0.
            if (UserManager.getInstance().hasSession() && !(currentActivity instanceof YaloMain)) {
                if (currentActivity instanceof YaloHomePage) {
                    SceneChanger.changeScene(2);
                } else if (currentActivity instanceof VelsaVanRecord) {
                    SceneChanger.changeScene(3);
                } else {
                    SceneChanger.changeScene(0);
                }
            }
        } else {
            SceneChanger.changeScene(-1);
        }
    }

    /**
     * Runs on the 0-to-1 and 1-to-0 transitions of startedCount and from setForeground. The log
     * line shows the old and new values because it runs before the field is updated.
     */
    public final void onForegroundChanged(boolean isForeground) {
        Logger.infoWithTag("VideoChat", new Object[]{"onAppForeground= " + this.isForeground + "->" + isForeground});

        if (isForeground) {
            this.foregroundTime = System.currentTimeMillis();
        }

        this.isForeground = isForeground;
        // Passes 0 to ChatConnection while in the foreground and -1 in the background.
        ChatConnection.getInstance().setInterval(isForeground ? 0 : -1);
        if (!isForeground) {
            reportPageState(false);
            // Writes out buffered log output each time the app goes to the background.
            Logger.flush();
        }

        if (this.isForeground && pendingChatMsg != null) {
            // diff = now - UserManager timestamp - message timestamp. For example, now 1,000,000,
            // offset 100 and message timestamp 990,000 give diff 9,900.
            long diff = System.currentTimeMillis() - UserManager.getInstance().getTimestamp() - pendingChatMsg.timestamp;

            AnalyticsManager.getInstance().onEvent("background_startchat");
            // Below 24,000 ms the calling screen opens. In the example the timestamp becomes
            // 990,000 + 9,900 + 300 = 1,000,200. Older messages only record the attempt event.
            if (diff < 24000L) {
                AnalyticsManager.getInstance().onEvent("background_startchat_suc");
                pendingChatMsg.timestamp += (diff + 300);
                YaloCallingWait.launch(getInstance(), pendingChatMsg, false);
            }

            // Cleared in both cases, so each pending message is handled at most once.
            pendingChatMsg = null;
        }
    }
}
