/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
	private final String m_id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return m_id;
	}
}
