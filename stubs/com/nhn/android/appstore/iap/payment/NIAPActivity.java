/* Stand-in for the Naver (NHN) App Store IAP SDK (not available here): only the members this project calls. */
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store: products that a test or the example registers; payments are cancelled unless a test
 * sets the store paid. A paid payment's paymentSeq is the order id (extra) the app passed, a dash
 * and a serial. Results reach the callbacks on the UI thread.
 */
public abstract class NIAPActivity extends Activity {
	private static final Map<String, Integer> s_products = new HashMap<String, Integer>();
	private static boolean s_paid = false;
	private static int s_payments = 0;
	private String m_appCode;

	public static void addProduct(String productCode, int price) {
		s_products.put(productCode, price);
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public void initialize(String appCode, String publicKey) {
		m_appCode = appCode;
	}

	public void requestProductInfos(ArrayList<String> productCodes) {
		try {
			JSONArray valid = new JSONArray();
			JSONArray invalid = new JSONArray();
			for (String code : productCodes) {
				if (s_products.containsKey(code)) {
					valid.put(new JSONObject().put("productCode", code).put("productPrice", s_products.get(code).toString()));
				} else {
					invalid.put(code);
				}
			}
			final NIAPResult result = new NIAPResult(new JSONObject().put("appCode", m_appCode)
					.put("valid", valid.length() > 0 ? valid.toString() : "").put("invalid", invalid.toString()).toString());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					onReceivedProductInfos(result);
				}
			});
		} catch (Exception e) {
			onError(null);
		}
	}

	public void requestPayment(String productCode, int price, String extra) {
		try {
			final boolean paid = s_paid && s_products.containsKey(productCode);
			final NIAPResult result = new NIAPResult(paid
					? new JSONObject().put("receipt", new JSONObject().put("paymentSeq", extra + "-" + (++s_payments))
							.put("productCode", productCode).put("paymentPrice", price).put("extra", extra)).toString()
					: new JSONObject().put("code", "USER_CANCELED").put("message", "payment cancelled").toString());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (paid) {
						onPaymentCompleted(result);
					} else {
						onPaymentCanceled(result);
					}
				}
			});
		} catch (Exception e) {
			onError(null);
		}
	}

	public abstract void onReceivedPaymentSeq(NIAPResult result);

	public abstract void onPaymentCanceled(NIAPResult result);

	public abstract void onPaymentCompleted(NIAPResult result);

	public abstract void onError(NIAPResult result);

	public abstract void onReceivedReceipt(NIAPResult result);

	public abstract void onReceivedProductInfos(NIAPResult result);

	public abstract void onReceivedLicenses(NIAPResult result);
}
