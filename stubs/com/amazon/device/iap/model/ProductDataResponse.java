/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private final RequestStatus m_status;
	private final Map<String, Product> m_products;
	private final Set<String> m_unavailable;

	public ProductDataResponse(RequestStatus status, Map<String, Product> products, Set<String> unavailable) {
		m_status = status;
		m_products = products;
		m_unavailable = unavailable;
	}

	public RequestStatus getRequestStatus() {
		return m_status;
	}

	public Map<String, Product> getProductData() {
		return m_products;
	}

	public Set<String> getUnavailableSkus() {
		return m_unavailable;
	}
}
