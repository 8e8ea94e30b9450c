package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NHN paymentSeq that the store took but the server has not yet confirmed.
 */
public class CometPreferences {
	private static final String KEY_NHN = "pay_for_nhn";

	private static SharedPreferences prefs() {
		return CometOptions.appActivity.getSharedPreferences("comet_passport", Context.MODE_PRIVATE);
	}

	public static String getPayforNHN() {
		return prefs().getString(KEY_NHN, "");
	}

	public static void savePayforNHN(String paymentSeq) {
		prefs().edit().putString(KEY_NHN, paymentSeq).commit();
	}

	public static void clearPayforNHN() {
		prefs().edit().remove(KEY_NHN).commit();
	}
}
