/*
 * Receives the Amazon Purchasing Service callbacks and routes each result into PassportHelper
 * state and delegates or into AmazonIapHelper. A user data response stores the Amazon user id that
 * submit later sends to the server. A product data response hands the product map, or nothing on
 * failure, to the inventory delegate. A purchase response passes a successful receipt to the
 * helper given to the constructor and reports most failures as cancels. A purchase update response
 * resubmits each returned receipt through the shared AmazonIapHelper instance and requests further
 * pages. PassportHelper is reached through CometOptions.appActivity here, not through the helper's
 * own Activity.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The list of implemented callbacks that the Purchasing Service will invoke.
 */
public class AmazonPurchasingListener implements PurchasingListener {
	private static final String TAG = "AmazonPurchasingListener";
	/**
	 * Used only in onPurchaseResponse; purchase updates go through AmazonIapHelper.model()
	 * instead.
	 */
	private final AmazonIapHelper iapManager;

	public AmazonPurchasingListener(final AmazonIapHelper iapManager) {
		this.iapManager = iapManager;
	}

	@Override
	public void onUserDataResponse(final UserDataResponse response) {
		Log.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: "
				+ response.getRequestStatus() + ")");

		final UserDataResponse.RequestStatus status = response.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			Log.d(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId() + ", marketplace ("
					+ response.getUserData().getMarketplace() + ") ");
			// Save user's information here
			Context ctx = CometOptions.appActivity;
			// AmazonIapHelper.submit sends this value as the userid field.
			PassportHelper.model(ctx).amazon_userid = response.getUserData().getUserId();
			break;
		case FAILED:
		case NOT_SUPPORTED:
			Log.d(TAG, "onUserDataResponse failed, status code is " + status);
			// On failure the previously stored amazon_userid is left as it was.
			break;
		}
	}

	@Override
	public void onProductDataResponse(final ProductDataResponse response) {
		final ProductDataResponse.RequestStatus status = response.getRequestStatus();
		Context ctx = CometOptions.appActivity;
		Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			// The no-argument callback fires once per unavailable SKU, so two unavailable SKUs
			// give two calls before the map is delivered below.
			for (final String s : response.getUnavailableSkus()) {
				Log.v(TAG, "onProductDataResponse Unavailable SKU:" + s);
				PassportHelper.model(ctx).m_amazon_inventory_delegete.amazonDidInventory();
			}

			final Map<String, Product> products = response.getProductData();

			// This loop only logs; the map is passed on unchanged.
			for (final String key : products.keySet()) {
				Product product = products.get(key);
				Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
				Log.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
						product.getTitle(), product.getProductType(), product.getSku(), product.getPrice(),
						product.getDescription()));
			}

			// Holds only the valid SKUs and is empty when none were found.
			PassportHelper.model(ctx).m_amazon_inventory_delegete.amazonDidInventory(products);

			break;
		case FAILED:
			Log.d(TAG, "onProductDataRequestStatus: FAILED");
			PassportHelper.model(ctx).m_amazon_inventory_delegete.amazonDidInventory();
			break;
		case NOT_SUPPORTED:
			Log.d(TAG, "onProductDataResponse: failed, should retry request");
			PassportHelper.model(ctx).m_amazon_inventory_delegete.amazonDidInventory();
			break;
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
		Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus ("
				+ response.getRequestStatus() + ") userId (" + response.getUserData().getUserId() + ")");

		final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			// Each receipt goes straight to submit, skipping handleReceipt's product-type and
			// cancel checks, and each call starts its own thread.
			for (final Receipt receipt : response.getReceipts()) {
				// Process receipts
				Log.e("This is receiptId", receipt.getReceiptId());
				Log.e("This is receiptDate", receipt.getPurchaseDate().toGMTString());
				// Set before submit so the request carries the user id from this response.
				PassportHelper.model(CometOptions.appActivity).amazon_userid = response.getUserData().getUserId();
				AmazonIapHelper.model().submit(receipt);
			}

			if (response.hasMore()) {
				Log.e("updates has more", "result");
				// Passing false continues from the last page instead of restarting, so each page
				// comes back through this callback until hasMore is false.
				PurchasingService.getPurchaseUpdates(false);
			}
			break;
		case FAILED:
			// Failed update requests are only logged; no delegate is notified.
			Log.d(TAG, "onPurchaseUpdatesResponse: failed, should retry request");
			break;
		case NOT_SUPPORTED:
			Log.d(TAG, "onPurchaseUpdatesResponse: NOT_SUPPORTED, should retry request");
			break;
		}
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
		String requestId = response.getRequestId().toString();
		String userId = response.getUserData().getUserId();
		PurchaseResponse.RequestStatus status = response.getRequestStatus();

		Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			final Receipt receipt = response.getReceipt();
			Log.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
			Log.e("purchaseResponse", "beforehandleReceipt");
			// Only CONSUMABLE receipts go further inside handleReceipt; other product types
			// produce no delegate call.
			iapManager.handleReceipt(receipt, response.getUserData());
			break;
		case FAILED:
			PassportHelper.model(CometOptions.appActivity).m_pay_delegete.txwyPayCancelled();
			break;
		case INVALID_SKU:
			Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
			final Set<String> unavailableSkus = new HashSet<String>();
			unavailableSkus.add(response.getReceipt().getSku());
			// An invalid SKU is reported to the payer as a cancel.
			PassportHelper.model(CometOptions.appActivity).m_pay_delegete.txwyPayCancelled();
			break;
		case ALREADY_PURCHASED:
			Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
			// This case sends neither a success nor a cancel to the pay delegate.
			break;
		case NOT_SUPPORTED:
			PassportHelper.model(CometOptions.appActivity).m_pay_delegete.txwyPayCancelled();
			Log.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
			break;
		}

	}
}
