/*
 * Keeps one pending NHN payment in the private comet_passport preferences of
 * CometOptions.appActivity, so it lasts across restarts until cleared. Saving writes both keys
 * together, clearing removes both, and reads give "" when nothing is stored.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NHN paymentSeq that the store took but the server has not yet confirmed, with its product.
 */
public class CometPreferences {
	private static final String KEY_NHN = "pay_for_nhn";
	private static final String KEY_NHN_PRODUCT = "pay_for_nhn_product";

	private static SharedPreferences prefs() {
		return CometOptions.appActivity.getSharedPreferences("comet_passport", Context.MODE_PRIVATE);
	}

	public static String getPayforNHN() {
		return prefs().getString(KEY_NHN, "");
	}

	public static String getPayforNHNProduct() {
		return prefs().getString(KEY_NHN_PRODUCT, "");
	}

	public static void savePayforNHN(String paymentSeq, String productId) {
		// commit writes synchronously, so the entry is stored before the call returns.
		prefs().edit().putString(KEY_NHN, paymentSeq).putString(KEY_NHN_PRODUCT, productId).commit();
	}

	public static void clearPayforNHN() {
		prefs().edit().remove(KEY_NHN).remove(KEY_NHN_PRODUCT).commit();
	}
}
