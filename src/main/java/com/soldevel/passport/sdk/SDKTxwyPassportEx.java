package com.soldevel.passport.sdk;

import android.app.Activity;
import android.content.Intent;

import com.soldevel.passport.model.InventoryActivity;
import com.soldevel.passport.model.PassportHelper;

public class SDKTxwyPassportEx {
	/**
	 * Google Play payment: keeps the delegate and starts InventoryActivity.
	 */
	public static final void passportGooglePay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		PassportHelper.model(ctx).m_mark = mark;
		Intent intent = new Intent(ctx, InventoryActivity.class);
		intent.putExtra("svrId", svrID);
		intent.putExtra("mark", mark);
		intent.putExtra("productID", productID);
		ctx.startActivityForResult(intent, 1);
	}
}
