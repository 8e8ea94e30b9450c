/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

public class BillingFlowParams {
	private SkuDetails m_sku;
	private String m_accountId;

	public static Builder newBuilder() {
		return new Builder();
	}

	public SkuDetails getSkuDetails() {
		return m_sku;
	}

	public String getObfuscatedAccountId() {
		return m_accountId;
	}

	public static class Builder {
		private final BillingFlowParams m_params = new BillingFlowParams();

		public Builder setSkuDetails(SkuDetails sku) {
			m_params.m_sku = sku;
			return this;
		}

		public Builder setObfuscatedAccountId(String accountId) {
			m_params.m_accountId = accountId;
			return this;
		}

		public BillingFlowParams build() {
			return m_params;
		}
	}
}
