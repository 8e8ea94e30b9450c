/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final JSONObject m_json;

	public Purchase(String originalJson, String signature) throws JSONException {
		m_json = new JSONObject(originalJson);
	}

	public String getOrderId() {
		return m_json.optString("orderId");
	}

	public String getPurchaseToken() {
		return m_json.optString("purchaseToken");
	}
}
