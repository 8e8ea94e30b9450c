/*
 * Sends Amazon in-app purchase receipts for consumable products to the game's pay server and
 * reports each outcome to the payment delegate held by PassportHelper. One lazily created shared
 * instance holds the Activity given to activate, which must be set before any receipt arrives,
 * because every delegate lookup and the error popup go through m_ctx. handleReceipt passes
 * consumables to handleConsumablePurchase, which either reports a cancel or checks the SKU before
 * submit posts the receipt on a new thread. Amazon is told the purchase is fulfilled only after
 * the server answers with a zero code; any other code shows a localized error.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import it.partytrack.sdk.Track;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亚马逊支付管理器， 负责管理支付流程和服务器通信
 */
public class AmazonIapHelper {
	public Activity m_ctx;
	public String m_mark;
	public String m_svrId;

	private static AmazonIapHelper m_obj = null;

	public static AmazonIapHelper model() {
		// Created on first use without locking; AmazonPurchasingListener reaches the same instance
		// through this method when it replays purchase updates.
		return m_obj != null ? m_obj : (m_obj = new AmazonIapHelper());
	}

	private static final String TAG = "AmazonIAPManager";

	public void handleConsumablePurchase(Receipt receipt) {

		Log.e("enter", "handleConsume");
		try {
			if (receipt.isCanceled()) {
				Log.e(TAG, "receipt.isCanceled");
				PassportHelper.model(m_ctx).m_pay_delegete.txwyPayCancelled();
			} else {
				Log.e("before", "notifyfullfill");
				this.grantConsumablePurchase(receipt);
			}
		} catch (Throwable e) {
			PassportHelper.model(m_ctx).m_pay_delegete.txwyPayCancelled();
		}
	}

	public void handleReceipt(final Receipt receipt, UserData userData) {
		final ProductType productType = receipt.getProductType();
		switch (productType) {
		case CONSUMABLE:
			this.handleConsumablePurchase(receipt);
			break;
		default:
			break;
		}
	}

	public void activate(Activity ctx) {
		m_ctx = ctx;
	}

	private void grantConsumablePurchase(Receipt receipt) {

		try {
			if (receipt.getSku() == null) {
				Log.w(TAG, "The SKU [" + receipt.getSku() + "] in the receipt is not valid anymore ");
				PassportHelper.model(m_ctx).m_pay_delegete.txwyPayCancelled();
				// A receipt without a SKU is reported to Amazon as UNAVAILABLE, after the payer
				// has been told the payment was cancelled.
				PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
			} else {
				Log.e("now", "deliver");
				submit(receipt);

			}
		} catch (Throwable e) {
			PassportHelper.model(m_ctx).m_pay_delegete.txwyPayCancelled();
			Log.e(TAG, "Failed to grant consumable purchase, with error " + e.getMessage());
		}
	}

	public void submit(final Receipt receipt) {

		new Thread() {
			@Override
			public void run() {

				// Only the account name and mark are URL-encoded; m_uid must hold a decimal
				// integer, or parseInt throws on this worker thread before the request is sent.
				String data = String.format(
				  Locale.CHINESE,
				  "account=%s&passportid=%s&gid=%s&sid=%s&mark=%s&receiptid=%s&userid=%s",
					CometPassport.urlencode(PassportHelper.model(m_ctx).m_uname),
					Integer.parseInt(PassportHelper.model(m_ctx).m_uid), PassportHelper.model(m_ctx).m_appid,
					PassportHelper.model(m_ctx).m_serverId, CometPassport.urlencode(PassportHelper.model(m_ctx).amazon_mark),
					receipt.getReceiptId(), PassportHelper.model(m_ctx).amazon_userid);
				Log.d(TAG, data);

				String url = String.format(Locale.CHINESE, "http://%s/pay/amazonmpay/callback.ashx", CometOptions.getPayHost());
				Log.e(TAG, url);
				JSONObject resultjson = HttpHelper.post(url, data);
				String ret = "";
				String msg = "";
				Log.e("amazon submit result", resultjson.toString());
				try {
					if (resultjson.has("ret")) {
						ret = resultjson.get("ret").toString();
					} else if (resultjson.has("code")) {
						ret = resultjson.get("code").toString();
					}

					// The server code is read from "ret" first, then "code"; if neither is present
					// the empty string counts as 0, i.e. success. For example
					// {"code":"3","Msg":"busy"} gives iRet 3 and showFails("busy").
					int iRet = (ret.length() == 0) ? 0 : Integer.parseInt(ret);

					if (resultjson.has("msg")) {
						msg = resultjson.get("msg").toString();
					} else if (resultjson.has("Msg")) {
						msg = resultjson.get("Msg").toString();
					}

					Log.d(TAG, "Payment Submit:" + msg);
					if (iRet != 0) {
						showFails(msg);
					} else {
						PassportHelper.model(m_ctx).m_pay_delegete.txwyDidPay(receipt.getSku(), 0, PassportHelper.model(m_ctx).amazon_price, 1);
						// Fulfillment is confirmed to Amazon only after the delegate has been told
						// of the payment.
						PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
						String[] party = GameInfo.getParty(PassportHelper.model(m_ctx).m_appid);
						// Tracking is reported only for apps that GameInfo.getParty returns a
						// non-null entry for.
						if (party != null) {
							Track.payment(receipt.getSku(), 0.0F, PassportHelper.model(m_ctx).amazon_price, 1);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is shown to the user with the fixed code "07".
					showFails("07");
				}
			}

		}.start();
	}

	public int getIdentifier(String name, String defType) {
		// Looks the resource up by name in the activity's own package; Android returns 0 when no
		// such resource exists.
		return m_ctx.getApplicationContext().getResources().getIdentifier(name, defType, m_ctx.getPackageName());
	}

	/**
	 * Posts to the UI thread because submit calls this from its worker thread; the code is
	 * inserted into the ERROR_PAY_FAILED format string using CometOptions.lang.
	 */
	public static void showFails(final String code) {
		model().m_ctx.runOnUiThread(new Runnable() {
			public void run() {
				String msg = CometOptions.appActivity.getString(model().getIdentifier("ERROR_PAY_FAILED", "string"));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));
			}
		});
	}

}
