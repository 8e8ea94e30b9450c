/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

import java.util.Date;

import org.json.JSONObject;

public final class Receipt {
	private final String m_receiptId;
	private final String m_sku;
	private final ProductType m_type;
	private final Date m_purchaseDate;

	public Receipt(String receiptId, String sku, ProductType type, Date purchaseDate) {
		m_receiptId = receiptId;
		m_sku = sku;
		m_type = type;
		m_purchaseDate = purchaseDate;
	}

	public String getReceiptId() {
		return m_receiptId;
	}

	public String getSku() {
		return m_sku;
	}

	public ProductType getProductType() {
		return m_type;
	}

	public Date getPurchaseDate() {
		return m_purchaseDate;
	}

	/**
	 * Always false in this stub, whereas the Amazon SDK reports whether the purchase was
	 * cancelled.
	 */
	public boolean isCanceled() {
		return false;
	}

	public JSONObject toJSON() {
		try {
			return new JSONObject().put("receiptId", m_receiptId).put("sku", m_sku).put("productType", m_type)
					.put("purchaseDate", m_purchaseDate.getTime());
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
