/* Stand-in for Google Play Billing Library (not available here): only the members this project calls. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
