/*
 * Holds one lazily created instance with the game settings, the signed-in player, the values of
 * the call under way and the game's delegates. All of these are public mutable fields that other
 * classes read and write directly.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.net.URL;

import org.json.JSONArray;

/**
 * The SDK's one model: game settings, the signed-in player, the pending call's values and the
 * game's delegates.
 */
public class PassportHelper {
	private static PassportHelper m_obj = null;

	/**
	 * ctx is never read. The first call creates the instance and later calls return that same
	 * object, so the fields keep their values until the process ends.
	 */
	public static PassportHelper model(Context ctx) {
		return m_obj != null ? m_obj : (m_obj = new PassportHelper());
	}

	public String m_appid = "";
	public String m_key = "";
	public String m_fuid = "";
	public String m_uid = "";
	public String m_uname = "";
	public String m_sid = "";
	public String m_serverId = "";
	public String m_mark = "";
	public String m_productId = "";
	public String m_advertising_id = "";

	public int m_third_pay = 0;
	public int m_third_pay_level = 0;
	public int m_incoming_pay_level = 0;
	public boolean m_isclose_m_ctx = false;

	/**
	 * These four fields carry a pending share; WXEntryActivity joins line_content and m_url with a
	 * single space.
	 */
	public URL m_url;
	public Bitmap m_image;
	public JSONArray m_tags;
	public String line_content = "";

	public String amazon_mark = "";
	public String amazon_userid = "";
	public String amazon_price = "";

	public SDKTxwyPassport.SignInDelegete m_signin_delegete;
	public SDKTxwyPassport.guestUpgradeDelegete m_upgrade_delegete;
	public SDKTxwyPassport.snsGetDelegete m_snsget_delegete;
	public SDKTxwyPassport.snsRewardsDelegete m_rewards_delegete;
	public SDKTxwyPassport.feedDelegete m_feed_delegete;
	public SDKTxwyPassport.PayDelegete m_pay_delegete;
	public SDKTxwyPassport.PassportPayDelegete m_passport_delegete;
	public SDKTxwyPassport.AmazonInventoryDelegete m_amazon_inventory_delegete;
}
