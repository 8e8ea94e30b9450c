/* Stand-in for the Amazon Appstore In-App Purchasing SDK (not available here): only the members this project calls. */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The store: products that a test or the example registers, purchases that fail unless a test
 * sets the store paid, receipts kept until they are fulfilled. Answers reach the listener on the
 * UI thread.
 */
public final class PurchasingService {
	private static final UserData USER = new UserData("amzn1.account.standin", "US");
	private static final Map<String, Product> s_products = new HashMap<String, Product>();
	private static final Map<String, Receipt> s_unfulfilled = new LinkedHashMap<String, Receipt>();
	public static final Map<String, FulfillmentResult> fulfilled = new HashMap<String, FulfillmentResult>();
	private static PurchasingListener s_listener;
	private static boolean s_paid = false;
	private static int s_receipts = 0;

	public static void addProduct(Product product) {
		s_products.put(product.getSku(), product);
	}

	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	public static void registerListener(Context ctx, PurchasingListener listener) {
		s_listener = listener;
	}

	private static RequestId answer(final Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
		return new RequestId();
	}

	public static RequestId getUserData() {
		final PurchasingListener l = s_listener;
		return answer(new Runnable() {
			public void run() {
				l.onUserDataResponse(new UserDataResponse(new RequestId(), UserDataResponse.RequestStatus.SUCCESSFUL, USER));
			}
		});
	}

	public static RequestId getProductData(Set<String> skus) {
		final PurchasingListener l = s_listener;
		final Map<String, Product> known = new HashMap<String, Product>();
		final Set<String> unavailable = new HashSet<String>();
		for (String sku : skus) {
			if (s_products.containsKey(sku)) {
				known.put(sku, s_products.get(sku));
			} else {
				unavailable.add(sku);
			}
		}
		return answer(new Runnable() {
			public void run() {
				l.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, known, unavailable));
			}
		});
	}

	/**
	 * The reset argument is ignored, so this stub always returns every unfulfilled receipt. The
	 * Amazon SDK instead returns the full purchase history on reset and only new updates
	 * otherwise.
	 */
	public static RequestId getPurchaseUpdates(boolean reset) {
		final PurchasingListener l = s_listener;
		final ArrayList<Receipt> receipts = new ArrayList<Receipt>(s_unfulfilled.values());
		return answer(new Runnable() {
			public void run() {
				l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(new RequestId(),
						PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, receipts, false));
			}
		});
	}

	public static RequestId purchase(String sku) {
		final PurchasingListener l = s_listener;
		Product product = s_products.get(sku);
		Receipt receipt = null;
		// A purchase fails unless setPaid(true) was called and the SKU was added. The Amazon SDK
		// shows its own purchase screen instead.
		if (s_paid && product != null) {
			receipt = new Receipt("standin-receipt-" + (++s_receipts), sku, product.getProductType(), new Date());
			s_unfulfilled.put(receipt.getReceiptId(), receipt);
		}
		final PurchaseResponse response = new PurchaseResponse(new RequestId(), USER, receipt == null
				? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.SUCCESSFUL, receipt);
		return answer(new Runnable() {
			public void run() {
				l.onPurchaseResponse(response);
			}
		});
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		s_unfulfilled.remove(receiptId);
		fulfilled.put(receiptId, result);
	}
}
