// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): AppEventsLogger.
// Events are written to the log when app-event logging is on; nothing is sent. Written from the project's callers.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEvents";
    private static volatile boolean activated;

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    /** Records the app launch ("fb_mobile_activate_app") when automatic logging is on. */
    public static void activateApp(Application application) {
        activated = true;
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            record("fb_mobile_activate_app", null);
        }
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        record(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        parameters.putString("_valueToSum", purchaseAmount.toPlainString());
        record("fb_mobile_purchase", parameters);
    }

    private static void record(String eventName, Bundle parameters) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d(TAG, parameters == null ? eventName : eventName + " " + parameters);
        }
    }
}
