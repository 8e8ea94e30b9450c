package com.soldevel.passport.model;

import android.app.Activity;

import java.util.Locale;

/**
 * Shared SDK state: the Activity that callbacks and dialogs run on, and the one host that every
 * server call of the SDK goes to.
 */
public class CometOptions {
	/**
	 * Set by setAppInfo and again by InventoryActivity.onCreate. Preferences and the pay-cancel
	 * calls read it.
	 */
	public static Activity appActivity;
	public static Activity InviteActivity;
	public static Locale lang = Locale.getDefault();

	// The passport/pay server; a setting, so a test or a build points it at another machine.
	public static String payHost = "localhost";

	public static String getPayHost() {
		return payHost;
	}
}
