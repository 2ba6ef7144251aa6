/*
 * Base error handler for Rx subscriptions. It logs each throwable, reacts to a few
 * ResponseThrowable codes with a preference write or an EventBus post, and then passes the code
 * and message to the subclass's onError2. Errors of any other type reach onError2 with code -1 and
 * their own message.
 */
package app.net.callback;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.base.http.exception.ResponseThrowable;

import org.greenrobot.eventbus.EventBus;

import app.util.log.Logger;
import app.message.event.KeyEvent2;
import app.message.event.MarkerEvent;
import app.util.common.PreferenceUtils;
import io.reactivex.functions.Consumer;

public abstract class ErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Logger.logError(throwable);
        if (throwable instanceof ResponseThrowable) {
            ResponseThrowable responseThrowable = (ResponseThrowable) throwable;
            switch (responseThrowable.code) {
                // Code 10005 returns here, so onError2 is never called for it.
                case 10005:
                    return;

                case 81:
                    PreferenceUtils.putBoolean(App.getInstance(), "isNewUser", false);
                    break;

                case 103:
                    EventBus.getDefault().post(new KeyEvent2("SESSION_ERROR"));
                    break;
                // This is the last case, so leaving out break is harmless: control falls out of
                // the switch to the onError2 call.
                case 82:
                    EventBus.getDefault().post(new MarkerEvent());
            }
            onError2(responseThrowable.code, responseThrowable.message);
        } else {
            onError2(-1, throwable.getMessage());
            Logger.logError(throwable);
        }
    }

    public abstract void onError2(int code, String message);
}
