/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

public final class BillingResult {
	private final int m_code;
	private final String m_message;

	BillingResult(int code, String message) {
		m_code = code;
		m_message = message;
	}

	public int getResponseCode() {
		return m_code;
	}

	public String getDebugMessage() {
		return m_message;
	}
}
