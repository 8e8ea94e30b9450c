/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap.model;

public enum ProductType {
	CONSUMABLE, ENTITLED, SUBSCRIPTION
}
