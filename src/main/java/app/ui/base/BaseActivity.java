/*
 * Base activity that stays registered on the default EventBus from onCreate to onDestroy and
 * reacts to four kinds of posted events: forced logout, logout strings, session errors and chat
 * items. Session-error handling shows one dialog at a time, guarded by sessionDialogShowing, whose
 * OK button opens the login screen. Forced-offline handling clears the stored user and finishes
 * the activity. It also wraps the base context so the audio service comes from the application
 * context, and it gives subclasses a lazily created main-thread Handler.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.YaloLogin;
import com.velsavan.yalo.ui.act.YaloSplash;
import com.velsavan.yalo.ui.act.main.home.YaloCommentsDialog;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.widgets.DialogFactory;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.login.UserManager;
import app.message.event.KeyEvent2;
import app.message.event.StringEvent;
import app.message.event.chat.ChatItem;
import app.misc.ui.FileUtils2;
import app.net.connection2.ChatConnection;
import app.net.rx.RxSchedulers;
import app.ui.util.ToastUtils;
import app.util.LocaleHelper;

import app.util.log.Logger;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * Set before the session dialog is built. Cleared by the dialog's OK button, or when building
     * it throws, so a later call can show it again.
     */
    public boolean sessionDialogShowing = false;
    /**
     * Built on first use by getHandler. onDestroy drops its pending callbacks and nulls it, so a
     * later getHandler call creates a fresh one.
     */
    public Handler handler;

    @Override
    public void attachBaseContext(Context newBase) {
        // Requests for AUDIO_SERVICE are answered by the application context instead of this
        // activity's context. Every other service name goes to the wrapped base context as usual.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0 and is skipped. Any positive id logs an event named
            // push_<id>_<simple class name>: id 7 in an activity class Foo gives "push_7_Foo".
            int notifId = intent.getIntExtra("notifiId", 0);
            if (notifId > 0) {
                if (notifId == 1003) {
                    AnalyticsManager.getInstance().onEvent("push_" + notifId + "_" + this.getClass().getSimpleName());
                } else {
                    AnalyticsManager.getInstance().onEvent("push_" + notifId + "_" + this.getClass().getSimpleName());
                }
            }
        }
        // The locale is applied before super.onCreate runs. The bus registration comes after it
        // and is what activates the @Subscribe methods below.
        LocaleHelper.applyLocale(false, this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // events to this finished activity.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final StringEvent event) {
        // Only YaloMain shows the forced-offline dialog with the event label. Every other open
        // activity just closes, so the message appears once, on the main screen.
        if (this instanceof YaloMain) {
            forceOffline(event.label);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(String value) {
        // Receives every plain String posted on the bus. It acts only on one equal to the logout
        // string resource.
        if (TextUtils.equals(value, getString(R.string.logout))) {
            finish();
        }
    }

    public Handler getHandler() {
        // Uses the main looper, so posted work always runs on the UI thread, whichever thread
        // calls this.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    // Show the session error dialog and goes to login screen.
    public final void showSessionDialog() {
        try {
            if (sessionDialogShowing) {
                return;
            }
            // A second call while the dialog is up returns early, so repeated session errors
            // produce a single dialog.
            Logger.info("show session dialog");
            sessionDialogShowing = true;
            DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setSessionDialogShowing(BaseActivity.this, false);
                    goToLogin(BaseActivity.this);
                }
            };
            DialogInterface.OnClickListener listeners[] = {
                    listener1
            };
            DialogFactory.showButtonDialog(this, listeners, new String[]{getResources().getString(android.R.string.ok)}, getString(R.string.label_session_error), getString(R.string.notice_session_end));
        } catch (Exception e) {
            sessionDialogShowing = false;
            e.printStackTrace();
        }

    }


    public final void openLoginScreen() {
        // The login screen is started before this activity finishes, so the task is never left
        // without a screen.
        Intent intent = new Intent(this, YaloLogin.class);
        startActivity(intent);
        finish();
        Logger.debug("start login");
    }

    /**
     * 设备下线
     *
     * @param msg 提示语
     */
    public final void forceOffline(String msg) {
        AnalyticsManager.getInstance().onEvent("main_foreced_offline");

        try {
            // OK clears the stored user and then closes this activity. If showing the dialog
            // throws, the activity closes without clearing the user.
            DialogInterface.OnClickListener yes = (dialog, which) -> {
                UserManager.getInstance().clearUser();
                finish();
            };
            DialogInterface.OnClickListener[] listeners = {yes};
            DialogFactory.showButtonDialog(this, listeners, new String[]{getResources().getString(android.R.string.ok)}, "", msg);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    public static void showSessionDialogFor(BaseActivity act) {
        act.showSessionDialog();
    }

    /**
     * Returns the value it was given, so callers can use it inline.
     */
    public static boolean setSessionDialogShowing(BaseActivity act, boolean value) {
        act.sessionDialogShowing = value;
        return value;
    }

    public static void goToLogin(BaseActivity activity) {
        activity.openLoginScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final KeyEvent2 event) {
        String msg = "session error " + event.key;
        Logger.info(msg);
        ToastUtils.ignoreToast(msg);
        // Only YaloMain does the full sign-out. It disconnects chat, clears the user, deletes the
        // "income" folder under the app files directory, and then shows the session dialog.
        if (this instanceof YaloMain) {
            ChatConnection.getInstance().disconnect();
            UserManager.getInstance().clearUser();
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    try {
                        // Any failure while deleting is swallowed, so onNext(true) is always
                        // emitted and the session dialog is shown either way.
                        File incomeDir = new File(App.getInstance().getFilesDir(), "income");
                        FileUtils2.deleteFile(incomeDir);
                    } catch (Throwable ignored) {
                    }
                    emitter.onNext(true);
                }
            }).compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            showSessionDialogFor(BaseActivity.this);
                        }
                    });


        } else if (this instanceof YaloSplash || this instanceof YaloLogin) {
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatItem item) {
        // Opens the comments dialog only for a message that has a non-empty cid. Items without a
        // message are ignored.
        if (item.getMsg() != null && !TextUtils.isEmpty(item.getMsg().cid)) {
            YaloCommentsDialog.launch(this, item.getMsg(), item.getConfig(), item.getUserInfo(), item.getPosition());
        }
    }
}
