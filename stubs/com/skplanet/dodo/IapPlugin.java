/* Stand-in for the SK T store IAP SDK (not available here): only the members this project calls. */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The store: products that a test or the example registers; a payment fails unless a test sets
 * the store paid. A paid payment answers its transaction id, the product, its price and the tid
 * (the app's order id). Answers arrive on the UI thread.
 */
public class IapPlugin {
	public interface RequestCallback {
		void onResponse(String data);

		void onError(String code, String msg);
	}

	private static final Map<String, Integer> s_products = new HashMap<String, Integer>();
	private static boolean s_paid = false;
	private static int s_transactions = 0;

	public static void addProduct(String productId, int price) {
		s_products.put(productId, price);
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public static IapPlugin getPlugin(Context ctx) {
		return new IapPlugin();
	}

	public void sendPaymentRequest(final String appId, final String productId, final String tid,
			final RequestCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!s_paid || !s_products.containsKey(productId) || appId.length() == 0) {
					callback.onError("9100", "payment not completed");
					return;
				}
				try {
					callback.onResponse(new JSONObject().put("code", "0000").put("txid", "TX" + (++s_transactions))
							.put("appId", appId).put("productId", productId).put("price", s_products.get(productId))
							.put("tid", tid).toString());
				} catch (Exception e) {
					callback.onError("9999", e.toString());
				}
			}
		});
	}
}
