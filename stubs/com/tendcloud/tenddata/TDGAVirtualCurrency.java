/* Stand-in for the TalkingData game analytics SDK (not available here): logs each event, nothing else. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String item, double amount, String currency, double virtualAmount,
			String paymentType) {
		Log.i("TDGAVirtualCurrency", "charge request " + orderId + " " + item + " " + amount + " " + currency + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TDGAVirtualCurrency", "charge success " + orderId);
	}
}
