/*
 * Routes analytics events and payment records to the AppsFlyer and Facebook trackers. Instance
 * calls use one shared manager that forwards each event to every registered tracker. The static
 * payment methods call the trackers' static helpers directly, so they need no registration. Any
 * call passing through logAllPay also logs Facebook's big_pay event when the stored pay_gold value
 * exceeds 5000.
 */
package app.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.common.PreferenceUtils;

public class AnalyticsManager implements EventTracker {

	public static AnalyticsManager instance;
	public ArrayList<EventTracker> trackers = new ArrayList<>();


	/**
	 * Lazily creates the shared manager; the inner null check stops two racing threads from each
	 * building one.
	 */
	public static AnalyticsManager getInstance() {
		if (instance == null) {
			synchronized (AnalyticsManager.class) {
				if (instance == null) {
					instance = new AnalyticsManager();
				}
			}
		}
		return instance;
	}

	public static void logPaypalPay(Context context, boolean isBigPay, String currency, String dollar){
		logAllPay(context,isBigPay, currency, dollar);
		AppsFlyerTracker.logPaypalPurchase(context, currency, dollar);
		FacebookTracker.logPaypalPurchase(context, currency, dollar);
	}


	public static void logAllPay(Context context, boolean isBigPay, String currency, String dollar){
		FacebookTracker.logAllPurchase(context, currency, dollar);
		// A value of exactly 5000 does not qualify, and a missing value reads as 0.
		if(PreferenceUtils.getInt("pay_gold", 0) > 5000){
			logPurchase(context, currency, dollar);
		}
	}


	/**
	 * 上传大额购买信息(big_pay)
	 */
	public static void logPurchase(Context context, String currency, String dollar) {
		FacebookTracker.logBigPurchase(context, false, currency, dollar);
		AppsFlyerTracker.logBigPurchase(context, false, currency, dollar);
	}

	/**
	 * 上传购买信息
	 */
	public static void logBigPurchase(Context context, boolean isBigPay, String currency, String dollar) {
		logAllPay(context, isBigPay, currency, dollar);
		AppsFlyerTracker.logPurchase(context, currency, dollar);
		FacebookTracker.logPurchase2(context, currency, dollar);
	}


	/**
	 * Ignores null and any tracker whose class shares a canonical name with one already held, so
	 * the first instance of a class is kept.
	 */
	public void registerTracker(EventTracker tracker) {
		if (tracker != null) {
			for (EventTracker localTracker : trackers) {
				if (localTracker.getClass().getCanonicalName().equals(tracker.getClass().getCanonicalName())) {
					return;
				}
			}
			trackers.add(tracker);
		}
	}

	public void onEvent(String event) {
		trackEvent(event, new HashMap<String, String>());
	}

	/**
	 * A null or empty map sends each tracker the plain onEvent call instead of trackEvent.
	 */
	public void trackEvent(String event, Map<String, String> paramsMap) {
		for (EventTracker tracker : trackers) {
			if (paramsMap != null && !paramsMap.isEmpty()) {
				tracker.trackEvent(event, paramsMap);
			} else {
				tracker.onEvent(event);
			}
		}
	}

	public void trackFormattedEvent(String event, Object... params) {
		// Locale.ENGLISH keeps digits in ASCII form, e.g. "level_%d" with 3 becomes "level_3"
		// whatever the device locale.
		onEvent(String.format(Locale.ENGLISH, event, params));
	}
}
