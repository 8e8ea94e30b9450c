/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	private final RequestId m_requestId;
	private final UserData m_userData;
	private final RequestStatus m_status;
	private final Receipt m_receipt;

	public PurchaseResponse(RequestId requestId, UserData userData, RequestStatus status, Receipt receipt) {
		m_requestId = requestId;
		m_userData = userData;
		m_status = status;
		m_receipt = receipt;
	}

	public RequestId getRequestId() {
		return m_requestId;
	}

	public UserData getUserData() {
		return m_userData;
	}

	public RequestStatus getRequestStatus() {
		return m_status;
	}

	public Receipt getReceipt() {
		return m_receipt;
	}
}
