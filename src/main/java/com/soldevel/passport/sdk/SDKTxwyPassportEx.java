/*
 * Gives the game one static entry for a Google Play purchase. It hands the server id, product,
 * mark and delegate to CometPassport.model().startPayActivity, with InventoryActivity as the
 * screen to launch.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;

import com.soldevel.passport.model.CometPassport;
import com.soldevel.passport.model.InventoryActivity;

public class SDKTxwyPassportEx {
	/**
	 * Google Play payment: keeps the delegate and starts InventoryActivity.
	 */
	public static final void passportGooglePay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		CometPassport.model().startPayActivity(ctx, InventoryActivity.class, svrID, productID, mark, delegete);
	}
}
