/* Stand-in for the AppsFlyer SDK (not available here): logs each event, nothing else. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	static final String TAG = "AppsFlyerLib";

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "key " + key);
	}

	public static void sendTracking(Context ctx) {
		Log.i(TAG, "tracking");
	}

	public static void setCurrencyCode(String currency) {
		Log.i(TAG, "currency " + currency);
	}

	public static void sendTrackingWithEvent(Context ctx, String event, String value) {
		Log.i(TAG, "event " + event + " " + value);
	}
}
