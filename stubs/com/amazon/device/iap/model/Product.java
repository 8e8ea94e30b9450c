/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

public final class Product {
	private final String m_sku;
	private final ProductType m_type;
	private final String m_title;
	private final String m_description;
	private final String m_price;

	public Product(String sku, ProductType type, String title, String description, String price) {
		m_sku = sku;
		m_type = type;
		m_title = title;
		m_description = description;
		m_price = price;
	}

	public String getSku() {
		return m_sku;
	}

	public ProductType getProductType() {
		return m_type;
	}

	public String getTitle() {
		return m_title;
	}

	public String getDescription() {
		return m_description;
	}

	public String getPrice() {
		return m_price;
	}
}
