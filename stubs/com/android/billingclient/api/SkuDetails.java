/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it in JSON: productId, price_amount_micros, price_currency_code. */
public class SkuDetails {
	private final JSONObject m_json;

	public SkuDetails(String json) throws JSONException {
		m_json = new JSONObject(json);
	}

	public String getSku() {
		return m_json.optString("productId");
	}

	public long getPriceAmountMicros() {
		return m_json.optLong("price_amount_micros");
	}

	public String getPriceCurrencyCode() {
		return m_json.optString("price_currency_code");
	}
}
