/*
 * Records purchase and custom events through Facebook's AppEventsLogger. The static purchase
 * helpers take a context on each call and send a named event whose bundle carries currency,
 * revenue and the install channel. The instance methods use the context given to the constructor.
 * A fresh logger is created for every call, so nothing is cached between events.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.velsavan.yalo.model.LoginInfo;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import app.util.log.Logger;
import app.util.device.ChannelUtils;

public class FacebookTracker implements EventTracker {
    /**
     * Used only by the instance methods onEvent and trackEvent.
     */
    public Context context;

    public FacebookTracker(Context context) {
        this.context = context;
    }

    public static void logPurchase2(Context context, String currency, String dollar) {
        // all_pay is sent before the standard purchase, so it is still recorded when the later
        // step fails.
        if (!TextUtils.isEmpty(dollar)) {
            try {
                logAllPurchase(context, currency, dollar);
                AppEventsLogger logger = AppEventsLogger.newLogger(context);
                // Currency.getInstance needs an ISO 4217 code such as "USD", and a non-numeric
                // amount fails Double.valueOf; the catch logs both kinds of exception.
                logger.logPurchase(BigDecimal.valueOf(Double.valueOf(dollar)), Currency.getInstance(currency));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public static void logPaypalPurchase(Context context, String currency, String dollar) {
        Bundle bundle = new Bundle();
        try {
            // If this step throws, the bundle stays empty but paypal_pay_success is still logged.
            logAllPurchase(context, currency, dollar);
            bundle.putString("af_currency", currency);
            bundle.putString("af_revenue", dollar);
            bundle.putString("media_source_key", ChannelUtils.getChannel(context));
        } catch (Throwable ignore) {
        }
        AppEventsLogger.newLogger(context).logEvent("paypal_pay_success", bundle);
    }

    public static void logAllPurchase(Context context, String currency, String dollar) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("af_currency", currency);
            bundle.putString("af_revenue", dollar);
            // A failure while filling the bundle is ignored, so the event may carry fewer fields.
            bundle.putString("media_source_key", ChannelUtils.getChannel(context));
        } catch (Throwable ignore) {
        }
        AppEventsLogger.newLogger(context).logEvent("all_pay", bundle);
    }

    public static void logBigPurchase(Context context, boolean isBigPay, String currency, String dollar) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("af_currency", currency);
            bundle.putString("af_revenue", dollar);
            bundle.putString("media_source_key", ChannelUtils.getChannel(context));

        } catch (Throwable ignore) {
        }
        AppEventsLogger.newLogger(context).logEvent("big_pay", bundle);
    }

    public static void identifyUser(LoginInfo loginInfo) {
    }

    @Override
    public void onEvent(String event) {
        try {
            AppEventsLogger.newLogger(context).logEvent(event);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void trackEvent(String event, Map<String, String> parameters) {
        // A null map sends nothing; each value is copied as a string under its own key.
        if (parameters != null) {
            Bundle eventValue = new Bundle();
            for (String key : parameters.keySet()) {
                eventValue.putString(key, parameters.get(key));
            }
            AppEventsLogger.newLogger(context).logEvent(event, eventValue);
        }
    }
}
