/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
	void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
