/*
 * Sends events and purchases to the AttributionSdk. The constructor initializes the SDK with debug
 * logging off and attaches the user id when a session exists. logPurchase and logPaypalPurchase
 * both funnel into logAllPurchase, and the instance methods map plain and parameterized events
 * onto the SDK's log calls.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.quarario.library.SC;
import com.velsavan.yalo.R;

import java.util.Map;

import com.appsflyer.AttributionListener;
import com.appsflyer.AttributionSdk;
import app.util.log.Logger;
import app.login.UserManager;
import app.util.device.ChannelUtils;

public class AppsFlyerTracker implements EventTracker {

    public AppsFlyerTracker(Context context) {

        AttributionSdk.Config carrot = new AttributionSdk.Config();
        carrot.setListener(new AttributionListener() {
        });

        carrot.setDebugLogging(false);
        carrot.setEnabled(true);
        carrot.init(context, SC.ᘖ(R.string.key_app_flyer));

        // Without a session at construction time, no customer user id is attached here.
        if (UserManager.getInstance().hasSession()) {
            AttributionSdk.setCustomerUserId(UserManager.getInstance().getUid());
        }
    }

    public static void logBigPurchase(Context context, boolean isBigPay, String currency, String dollar) {
    }

    public static void logPurchase(Context context, String currency, String dollar) {
        // Empty or null amounts are skipped; a non-numeric amount throws inside logAllPurchase and
        // is logged rather than propagated.
        if (!TextUtils.isEmpty(dollar)) {
            try {
                logAllPurchase(context, currency, dollar);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public static void logPaypalPurchase(Context context, String currency, String dollar) {
        try {
            logAllPurchase(context, currency, dollar);
        } catch (Throwable ignore) {
        }
    }


    public static void logAllPurchase(Context context, String currency, String dollar) {
        Map<String, String> eventValue = new ArrayMap<>();
        // Only failures while filling the map are swallowed; parseDouble below sits outside the
        // try, so a null or non-numeric amount throws to the caller.
        try {
            eventValue.put("af_currency", currency
            );
            eventValue.put("af_revenue", dollar);
            eventValue.put("media_source_key", ChannelUtils.getChannel(context));
        } catch (Throwable ignore) {
        }
        // The amount string fills both leading arguments, followed by 1 and the parsed value, e.g.
        // "4.99" is parsed to 4.99.
        AttributionSdk.logPurchase(dollar, dollar, 1, Double.parseDouble(dollar),
                currency, null, eventValue);
    }

    @Override
    public void onEvent(String event) {
        try {
            AttributionSdk.logEvent(event);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void trackEvent(String event, Map<String, String> parameters) {
        // A null map sends nothing at all, not even the bare event name.
        if (parameters != null) {
            Map<String, String> eventValue = new ArrayMap<>();
            for (String key : parameters.keySet()) {
                eventValue.put(key, parameters.get(key));
            }
            AttributionSdk.logEventWithValues(event, eventValue);
        }
    }
}
