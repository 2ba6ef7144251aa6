// Plain stand-in for the AppsFlyer SDK com.appsflyer (not served on Maven Central; the project names its classes
// AttributionSdk and AttributionListener): AttributionSdk. Nothing is sent anywhere: once started with a dev key,
// the events, purchases and the customer user id are written to the log when debug logging is on, and the listener
// is told the install is organic. Written from the project's callers.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AttributionSdk {
    private static final String TAG = "AppsFlyer";
    private static volatile boolean started;
    private static volatile boolean enabled = true;
    private static volatile boolean debugLogging;

    private AttributionSdk() {
    }

    public static void setCustomerUserId(String id) {
        log("customer user id " + id);
    }

    public static void logEvent(String eventName) {
        record(eventName, null);
    }

    public static void logEventWithValues(String eventName, Map<String, String> values) {
        record(eventName, values);
    }

    /** A purchase: the product and order, quantity, revenue and currency, with extra event values. */
    public static void logPurchase(String contentId, String contentType, int quantity, double revenue, String currency,
                                   String orderId, Map<String, String> values) {
        Map<String, String> all = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        all.put("af_content_id", String.valueOf(contentId));
        all.put("af_content_type", String.valueOf(contentType));
        all.put("af_quantity", String.valueOf(quantity));
        all.put("af_revenue", String.valueOf(revenue));
        all.put("af_currency", String.valueOf(currency));
        if (orderId != null) {
            all.put("af_order_id", orderId);
        }
        record("af_purchase", all);
    }

    private static void record(String eventName, Map<String, String> values) {
        if (!started || !enabled) {
            return;
        }
        log("event " + (values == null ? eventName : eventName + " " + values));
    }

    private static void log(String message) {
        if (debugLogging) {
            Log.d(TAG, message);
        }
    }

    public static class Config {
        private AttributionListener listener;

        public Config setListener(AttributionListener listener) {
            this.listener = listener;
            return this;
        }

        public Config setDebugLogging(boolean debug) {
            debugLogging = debug;
            return this;
        }

        public Config setEnabled(boolean on) {
            enabled = on;
            return this;
        }

        /** Starts the SDK with the dev key; the listener then hears that the install is organic. */
        public void init(Context context, String key) {
            started = true;
            log("started with dev key " + key);
            if (listener != null && enabled) {
                Map<String, Object> data = new HashMap<>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", true);
                listener.onConversionDataSuccess(data);
            }
        }
    }
}
