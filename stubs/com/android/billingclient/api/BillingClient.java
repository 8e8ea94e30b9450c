/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The store: products that a test or the example registers; a purchase is cancelled by the user
 * unless a test sets the store paid. Answers arrive on the UI thread.
 */
public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_UNAVAILABLE = 4;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	public static final class Builder {
		private PurchasesUpdatedListener m_listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			m_listener = listener;
			return this;
		}

		/**
		 * Does nothing in this stub, whereas the Billing Library turns on support for pending
		 * purchases.
		 */
		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(m_listener);
		}
	}

	private static final Map<String, SkuDetails> s_products = new HashMap<String, SkuDetails>();
	private static boolean s_paid = false;
	private static int s_orders = 0;
	private final PurchasesUpdatedListener m_listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		m_listener = listener;
	}

	public static void addProduct(SkuDetails product) {
		s_products.put(product.getSku(), product);
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public static Builder newBuilder(Context ctx) {
		return new Builder();
	}

	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Setup always succeeds here and onBillingServiceDisconnected is never called. The Billing
	 * Library can fail setup or lose the connection.
	 */
	public void startConnection(final BillingClientStateListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
			}
		});
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<SkuDetails> found = new ArrayList<SkuDetails>();
		for (String sku : params.getSkusList()) {
			if (s_products.containsKey(sku)) {
				found.add(s_products.get(sku));
			}
		}
		answer(new Runnable() {
			public void run() {
				listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
			}
		});
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final List<Purchase> purchases = new ArrayList<Purchase>();
		if (s_paid) {
			try {
				String token = "standin-token-" + (++s_orders);
				purchases.add(new Purchase(new JSONObject().put("orderId", "GPA.standin-" + s_orders)
						.put("productId", params.getSkuDetails().getSku()).put("purchaseToken", token)
						.put("obfuscatedAccountId", params.getObfuscatedAccountId()).toString(), ""));
			} catch (Exception e) {
				purchases.clear();
			}
		}
		answer(new Runnable() {
			public void run() {
				m_listener.onPurchasesUpdated(new BillingResult(purchases.isEmpty()
						? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK, ""), purchases);
			}
		});
		// Always OK here, even when the posted answer reports a cancel. The library's return code
		// tells whether the purchase flow could launch.
		return new BillingResult(BillingResponseCode.OK, "");
	}
}
