/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
	private List<String> m_skus;

	public static Builder newBuilder() {
		return new Builder();
	}

	public List<String> getSkusList() {
		return m_skus;
	}

	public static class Builder {
		private final SkuDetailsParams m_params = new SkuDetailsParams();

		public Builder setSkusList(List<String> skus) {
			m_params.m_skus = skus;
			return this;
		}

		/**
		 * Ignored here, unlike the real builder.
		 */
		public Builder setType(String type) {
			return this;
		}

		public SkuDetailsParams build() {
			return m_params;
		}
	}
}
