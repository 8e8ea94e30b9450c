/*
 * Runs as the Activity started with svrId, mark and productID extras. It makes itself
 * CometOptions.appActivity so the shared model and the cancellations use it. The billing
 * connection, product query, server order and store purchase run in that order, each started from
 * the previous step's callback. Server posts run on worker threads, and delegate results and
 * finish run on the UI thread. The server's order id is kept in m_orderId and sent both with the
 * store purchase and in the confirmation.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import it.partytrack.sdk.Track;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Activity that runs one Google Play purchase: the product's price from the store, a server
 * order, the store purchase, the server's confirmation, then analytics. Every failure path ends
 * in PayCancelled, which finishes the activity.
 */
public class InventoryActivity extends Activity implements PurchasesUpdatedListener {
	static final String TAG = "InventoryActivity";

	public String m_svrId;
	public String m_mark;
	public String m_productId;
	private BillingClient m_billing;
	private SkuDetails m_sku;
	private String m_orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CometOptions.appActivity = this;
		setContentView(getIdentifier("activity_txwy_passport_fbdialog", "layout"));

		Bundle extras = getIntent().getExtras();
		m_svrId = extras.getString("svrId");
		m_mark = extras.getString("mark");
		// An Intent without productID falls back to the product kept by passportShowPayOptions.
		m_productId = extras.getString("productID", PassportHelper.model(this).m_productId);
		PassportHelper.model(this).m_mark = m_mark;

		// This Activity is the purchases listener, so store results arrive in onPurchasesUpdated.
		m_billing = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
		m_billing.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					// The billing response code is shown after a leading 0, so 3 becomes "03".
					showFails("0" + result.getResponseCode());
					PayCancelled();
					return;
				}
				SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(m_productId))
						.setType(BillingClient.SkuType.INAPP).build();
				m_billing.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
					public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
						// Only the first returned product is used; a null or empty list means the
						// store has no such product.
						if (list == null || list.isEmpty()) {
							showFails("10");
							PayCancelled();
						} else {
							m_sku = list.get(0);
							getOrder();
						}
					}
				});
			}

			public void onBillingServiceDisconnected() {
				// A disconnect is only logged; no reconnect or cancel follows.
				Log.e(TAG, "billing service disconnected");
			}
		});
	}

	private double price() {
		// The store gives micros, so 990000 becomes 0.99.
		return m_sku.getPriceAmountMicros() / 1000000.0;
	}

	/**
	 * A non-zero "ret" (or "code") shows the server's "msg" (or "Msg") and cancels.
	 */
	private boolean failed(JSONObject json) {
		// ret is read first and code only when ret is absent. A missing or empty value counts as
		// success. HttpHelper's error object, with ret -1, fails and shows the exception text as
		// msg.
		String ret = json.has("ret") ? json.optString("ret") : json.optString("code");
		if (ret.length() == 0 || Integer.parseInt(ret) == 0) {
			return false;
		}
		showFails(json.has("msg") ? json.optString("msg") : json.optString("Msg"));
		PayCancelled();
		return true;
	}

	private void getOrder() {
		new Thread() {
			public void run() {
				PassportHelper m = PassportHelper.model(CometOptions.appActivity);
				// amount is the double printed by %s, such as 0.99, and level comes from the
				// model's m_incoming_pay_level.
				JSONObject json = CometPassport.post("/srv/getorder.ashx", String.format(Locale.CHINESE,
						"amount=%s&currency=%s&gameId=%s&serverId=%s&passportid=%s&username=%s&mark=%s&level=%d",
						price(), m_sku.getPriceCurrencyCode(), m.m_appid, CometPassport.urlencode(m_svrId),
						CometPassport.urlencode(m.m_uid), CometPassport.urlencode(m.m_uname),
						CometPassport.urlencode(m_mark), m.m_incoming_pay_level));
				if (failed(json)) {
					return;
				}
				// The server returns the order id in Msg; an empty value means no order was made.
				m_orderId = json.optString("Msg");
				if (m_orderId.length() == 0) {
					showFails("05");
					PayCancelled();
					return;
				}
				// txwyWillPay runs on this worker thread, not the UI thread, before the store
				// screen opens.
				m.m_passport_delegete.txwyWillPay(m_productId, price(), m_sku.getPriceCurrencyCode(), 1);
				// TalkingData is called only when GameInfo has a TalkingData id for this app.
				if (GameInfo.getTalkingDataID(m.m_appid).length() != 0) {
					TDGAVirtualCurrency.onChargeRequest(m_orderId, m_productId, price(), m_sku.getPriceCurrencyCode(),
							price(), "Google play");
				}
				runOnUiThread(new Runnable() {
					public void run() {
						m_billing.launchBillingFlow(InventoryActivity.this, BillingFlowParams.newBuilder()
								.setSkuDetails(m_sku).setObfuscatedAccountId(m_orderId).build());
					}
				});
			}
		}.start();
	}

	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// Any non-OK result, a user cancel included, or an empty list cancels; only the first
		// purchase is sent for confirmation.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
				&& !purchases.isEmpty()) {
			submit(purchases.get(0));
		} else {
			PayCancelled();
		}
	}

	/**
	 * The server confirms the purchase token against its order; then the game, the trackers and
	 * the activity are done.
	 */
	private void submit(final Purchase purchase) {
		new Thread() {
			public void run() {
				final PassportHelper m = PassportHelper.model(CometOptions.appActivity);
				// The server receives its own order id with Google's purchase token and order id.
				JSONObject json = CometPassport.post("/pay/googleplay/callback.ashx", String.format(Locale.CHINESE,
						"orderid=%s&productid=%s&token=%s&gpaorderid=%s&gid=%s", CometPassport.urlencode(m_orderId),
						CometPassport.urlencode(m_productId), CometPassport.urlencode(purchase.getPurchaseToken()),
						CometPassport.urlencode(purchase.getOrderId()), m.m_appid));
				if (failed(json)) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						String currency = m_sku.getPriceCurrencyCode();
						// The game hears of the payment only after the server accepts it. Each
						// tracker that GameInfo configures for this app then reports, and the
						// activity finishes.
						m.m_passport_delegete.txwyDidPay(m_productId, price(), currency, 1, m_mark);
						if (GameInfo.getParty(m.m_appid) != null) {
							Track.payment(m_productId, (float) price(), currency, 1);
						}
						String AFId = GameInfo.getAFId(m.m_appid);
						if (AFId.length() > 0) {
							AppsFlyerLib.setAppsFlyerKey(AFId);
							AppsFlyerLib.sendTracking(InventoryActivity.this);
							AppsFlyerLib.setCurrencyCode(currency);
							AppsFlyerLib.sendTrackingWithEvent(InventoryActivity.this, "purchase", "" + price());
						}
						if (GameInfo.getTalkingDataID(m.m_appid).length() != 0) {
							TDGAVirtualCurrency.onChargeSuccess(m_orderId);
						}
						GameInfo.reportGoogleConversion(InventoryActivity.this, m.m_appid, "" + price());
						finish();
					}
				});
			}
		}.start();
	}

	public int getIdentifier(String name, String defType) {
		return getApplicationContext().getResources().getIdentifier(name, defType, getPackageName());
	}

	public void showFails(final String code) {
		// Posts to the UI thread so that worker threads can call it; the resource is a format
		// string filled with code.
		runOnUiThread(new Runnable() {
			public void run() {
				String msg = getString(getIdentifier("ERROR_PAY_FAILED", "string"));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));
			}
		});
	}

	public void PayCancelled() {
		// Delivers the cancel with this purchase's mark and then finishes, both on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				CometPassport.model().passportPayCancelled(m_mark);
				finish();
			}
		});
	}
}
