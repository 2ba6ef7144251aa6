package app.common.core.account.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.login.YaloLogin;

import org.greenrobot.eventbus.EventBus;

import app.login.UserManager;
import app.net.callback.ApiClientProvider;
import app.net.callback.ErrorConsumer;
import app.net.connection2.ChatConnection;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.ui.util.ToastUtils;
import app.util.common.PreferenceUtils;
import io.reactivex.functions.Consumer;

/**
 * Ending the signed-in or the visitor session. Both close every open screen (BaseActivity
 * finishes on the "logout" string event) and open the login screen.
 */
public class SessionUtil {

    /**
     * Visitors have no session; they entered through Skip on the login screen.
     */
    public static boolean isGuest() {
        return !UserManager.getInstance().hasSession();
    }

    /**
     * Tells the server first, while the request still carries the session, and clears the local
     * session on its answer, success or not.
     */
    public static void logout(final Context context) {
        ApiClientProvider.getApiService().logout()
                .compose(ResultTransformers.<EmptyResponse>handleResult())
                .compose(RxSchedulers.<EmptyResponse>applySchedulers())
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        endSession(context);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        endSession(context);
                    }
                });
    }

    /**
     * Leaves visitor mode for the login screen; a non-empty tip is shown as a toast.
     */
    public static void logoutGuest(Context context, String tip) {
        PreferenceUtils.putBoolean("is_skip", false);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showToast(tip);
        }
        openLogin(context);
    }

    private static void endSession(Context context) {
        ChatConnection.getInstance().disconnect();
        UserManager.getInstance().clearUser();
        PreferenceUtils.putBoolean("is_skip", false);
        openLogin(context);
    }

    private static void openLogin(Context context) {
        EventBus.getDefault().post(context.getString(R.string.logout));
        Intent intent = new Intent(context, YaloLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
