/*
 * Runs payments through each store path the SDK picks by appid. The test sets each store's paid
 * flag and product list, and checks the sequence of pay callbacks Heard records. Some tests point
 * the pay host at a scripted server that gives one fixed reply to every request. Those tests check
 * how order and receipt replies become cancels and failure toasts. The scripted server, the pay
 * host and all paid flags are reset after every test.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.skplanet.dodo.IapPlugin;
import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.CometPreferences;
import com.soldevel.passport.model.HttpHelper;
import com.soldevel.passport.model.InventoryActivity;
import com.soldevel.passport.model.KoreaNHNIapHelper;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.PassportServer;

public class StorePayTest extends PassportTestBase {
	/**
	 * One recorder serves every payment in a test, and again clears it between payments.
	 */
	private final Heard heard = new Heard();
	/**
	 * Created on first use and stopped after the test; later serverReplies calls change only
	 * reply.
	 */
	private HttpServer scripted;
	/**
	 * The handler reads this on every request, so a new answer takes effect without restarting the
	 * server.
	 */
	private String reply;

	/** Points the SDK at a server that answers every call with reply. */
	private void serverReplies(boolean tls, String answer) throws Exception {
		reply = answer;
		// TLS listens on 8443 and plain HTTP on 8080. With TLS, payHost becomes localhost:8443 in
		// place of the default localhost.
		int port = tls ? 8443 : 8080;
		if (scripted == null) {
			scripted = PassportServer.listen(tls, port);
			scripted.createContext("/", ex -> {
				// The request body is read fully before replying, whatever it contains.
				ex.getRequestBody().readAllBytes();
				byte[] body = reply.getBytes("UTF-8");
				// The content length is the UTF-8 byte count of the reply, not its character
				// count.
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			});
		}
		CometOptions.payHost = "localhost:" + port;
	}

	@After
	public void unpaidStores() {
		if (scripted != null) {
			scripted.stop(0);
		}
		// These settings are static, so they are restored here to keep them from carrying into the
		// next test.
		CometOptions.payHost = "localhost";
		BillingClient.setPaid(false);
		NIAPActivity.setPaid(false);
		IapPlugin.setPaid(false);
		PurchasingService.setPaid(false);
	}

	private void payAs(String appid, String product) throws Exception {
		// Signs in a per-appid buyer first, then switches the appid so that appid's store is used.
		// The purchase is made with server s1, mark m1 and quantity 1.
		signIn("buyer" + appid, "");
		SDKTxwyPassport.setAppInfo(game, appid, "key", "");
		again();
		SDKTxwyPassport.payWithProductID(game, product, "s1", "m1", 1, heard);
	}

	/** Forgets what was heard and lifts the 8 s guard, for a next payment. */
	private void again() {
		heard.calls.clear();
		// Without this reset, a second payment in the same test would be held back by the guard.
		SDKTxwyPassport.lastClick = 0;
	}

	private void waitForLast(String last) throws Exception {
		// Skips will lines, so the wait ends on the outcome: either a did or a cancelled line.
		waitFor(() -> heard.last() != null && !heard.last().startsWith("will"));
		assertEquals(last, heard.last());
	}

	@Test
	public void googlePlayPaysAtTheStorePriceOnceTheServerConfirms() throws Exception {
		// price_amount_micros 1990000 divided by one million gives the 1.99 that both callbacks
		// report.
		BillingClient.addProduct(new SkuDetails("{\"productId\":\"gem\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"));
		BillingClient.setPaid(true);
		payAs("151014", "gem");
		next(game, InventoryActivity.class);
		waitForLast("did gem 1.99 USD");
		assertEquals("will gem 1.99 USD", heard.calls.get(0));
		// With the store unpaid, the same product now ends in a plain cancelled with no mark.
		BillingClient.setPaid(false);
		again();
		SDKTxwyPassport.payWithProductID(game, "gem", "s1", "m1", 1, heard);
		next(game, InventoryActivity.class);
		waitForLast("cancelled");
	}

	@Test
	public void nhnPaysAtTheServersPriceAndClearsThePaymentSeq() throws Exception {
		// This path must report 1200 in KRW and leave no saved paymentSeq behind.
		NIAPActivity.addProduct("gem", 1200);
		NIAPActivity.setPaid(true);
		payAs("651015", "gem");
		next(game, KoreaNHNIapHelper.class);
		waitForLast("did gem 1200 KRW");
		assertEquals(Arrays.asList("will gem 1200 KRW", "did gem 1200 KRW"), heard.calls);
		assertEquals("", CometPreferences.getPayforNHN());
	}

	@Test
	public void nhnRetriesASavedPaymentSeqInsteadOfBuying() throws Exception {
		// none is never added to NIAPActivity, so this payment cancels. It serves only to sign in
		// the buyer under appid 651015.
		payAs("651015", "none");
		next(game, KoreaNHNIapHelper.class);
		waitForLast("cancelled");
		// Creates an order of 500 marked old for this player directly on the server; Msg holds the
		// order id.
		String order = HttpHelper.post("https://localhost/srv/getorder.ashx", "gameId=651015&amount=500&mark=old&passportid="
				+ SDKTxwyPassport.getPassportInfo(game).uid).getString("Msg");
		// The next payment retries the saved order-1 instead of buying. The did line therefore
		// reports oldgem, 500 KRW and mark old from that order, not the gem and mark new
		// requested.
		CometPreferences.savePayforNHN(order + "-1", "oldgem");
		again();
		SDKTxwyPassport.OtherPayWithProductID(game, "gem", "new", heard);
		next(game, KoreaNHNIapHelper.class);
		waitForLast("did oldgem 500 KRW old");
		assertEquals("", CometPreferences.getPayforNHN());
	}

	@Test
	public void nhnUnpaidStoreOrUnknownConfirmationCancelsWithTheMark() throws Exception {
		NIAPActivity.addProduct("gem", 1200);
		signIn("nhnother", "");
		SDKTxwyPassport.setAppInfo(game, "651015", "key", "");
		// No paid flag is set, so the store refuses and the cancel carries mark m7.
		SDKTxwyPassport.OtherPayWithProductID(game, "gem", "m7", heard);
		next(game, KoreaNHNIapHelper.class);
		waitForLast("cancelled m7");
		// From the saved nosuch-1, only the part before the dash, nosuch, appears in the failure
		// toast.
		CometPreferences.savePayforNHN("nosuch-1", "gem");
		again();
		SDKTxwyPassport.OtherPayWithProductID(game, "gem", "m8", heard);
		next(game, KoreaNHNIapHelper.class);
		waitFor(() -> ShadowToast.showedToast("Payment failed (unknown order nosuch)"));
		waitFor(() -> heard.last() != null && heard.last().startsWith("cancelled"));
		// a refused paymentSeq is dropped; one the server never answered is kept for the next launch
		assertEquals("", CometPreferences.getPayforNHN());
		CometPreferences.savePayforNHN("nosuch-2", "gem");
		// Port 1 leaves the confirmation unanswered, so nosuch-2 must stay saved.
		CometOptions.payHost = "localhost:1";
		again();
		SDKTxwyPassport.OtherPayWithProductID(game, "gem", "m8", heard);
		next(game, KoreaNHNIapHelper.class);
		waitFor(() -> heard.last() != null && heard.last().startsWith("cancelled"));
		assertEquals("nosuch-2", CometPreferences.getPayforNHN());
	}

	@Test
	public void nhnConfirmationWithoutAPricePaysAtZero() throws Exception {
		NIAPActivity.addProduct("gem", 1200);
		NIAPActivity.setPaid(true);
		signIn("noprice", "");
		SDKTxwyPassport.setAppInfo(game, "651015", "key", "");
		// This confirmation names the order but carries no price, so the did line reports 0 KRW
		// with mark m9.
		serverReplies(true, "{\"ret\":0,\"Msg\":\"ORD1\",\"orderid\":\"ORD1\"}");
		SDKTxwyPassport.OtherPayWithProductID(game, "gem", "m9", heard);
		next(game, KoreaNHNIapHelper.class);
		waitForLast("did gem 0 KRW m9");
	}

	@Test
	public void orderRepliesFailWithTheServersTextOrCode05() throws Exception {
		NIAPActivity.addProduct("gem", 1200);
		signIn("orders", "");
		SDKTxwyPassport.setAppInfo(game, "651015", "key", "");
		// The three replies are: a nonzero ret with msg, a nonzero code with Msg, and ret 0 with
		// no order id. Each expected toast text doubles as that run's mark, so every cancel line
		// can be told apart.
		String[][] cases = { { "{\"ret\":7,\"msg\":\"order refused\"}", "order refused" },
				{ "{\"code\":3,\"Msg\":\"busy\"}", "busy" }, { "{\"ret\":0}", "05" } };
		for (String[] c : cases) {
			serverReplies(true, c[0]);
			again();
			SDKTxwyPassport.OtherPayWithProductID(game, "gem", c[1], heard);
			next(game, KoreaNHNIapHelper.class);
			waitForLast("cancelled " + c[1]);
			assertEquals("Payment failed (" + c[1] + ")", waitForToast());
		}
	}

	@Test
	public void skPaysTheOrderOrCancels() throws Exception {
		IapPlugin.addProduct("ruby", 3300);
		IapPlugin.setPaid(true);
		// Appid 651014 pays without any started Activity for the test to open, and a paid run
		// reports 3300 KRW.
		payAs("651014", "ruby");
		waitForLast("did ruby 3300 KRW");
		IapPlugin.setPaid(false);
		again();
		SDKTxwyPassport.payWithProductID(game, "ruby", "s1", "m1", 1, heard);
		waitForLast("cancelled");
		// The failure toast must carry the code 9100 exactly.
		assertEquals("Payment failed (9100)", waitForToast());
	}

	@Test
	public void amazonPaysAndFulfilsTheReceiptOrCancels() throws Exception {
		PurchasingService.addProduct(new Product("coin", ProductType.CONSUMABLE, "Coins", "100 coins", "$0.99"));
		PurchasingService.setPaid(true);
		PurchasingService.fulfilled.clear();
		payAs("251016", "coin");
		// The price is reported as 0 with an empty currency, hence the trailing space. Exactly one
		// receipt must then be marked FULFILLED.
		waitForLast("did coin 0 ");
		assertEquals(Arrays.asList(FulfillmentResult.FULFILLED), new ArrayList<>(PurchasingService.fulfilled.values()));
		PurchasingService.setPaid(false);
		again();
		SDKTxwyPassport.payWithProductID(game, "coin", "s1", "m1", 1, heard);
		waitForLast("cancelled");
	}

	@Test
	public void amazonServerRefusalShowsItsText() throws Exception {
		PurchasingService.addProduct(new Product("coin", ProductType.CONSUMABLE, "Coins", "100 coins", "$0.99"));
		PurchasingService.setPaid(true);
		signIn("amazonrefused", "");
		SDKTxwyPassport.setAppInfo(game, "251016", "key", "");
		// Plain HTTP on 8080 this time; a nonzero ret must surface its msg in the failure toast.
		serverReplies(false, "{\"ret\":4,\"msg\":\"receipt refused\"}");
		SDKTxwyPassport.payWithProductID(game, "coin", "s1", "m1", 1, heard);
		assertEquals("Payment failed (receipt refused)", waitForToast());
	}

	@Test
	public void amazonInventoryGivesKnownProductsAndEachUnavailableSku() throws Exception {
		PurchasingService.addProduct(new Product("coin", ProductType.CONSUMABLE, "Coins", "100 coins", "$0.99"));
		List<String> got = new ArrayList<String>();
		// coin is in the store and nosuch is not. The delegate must first get the no-argument call
		// for the unavailable sku, then the map of known products.
		SDKTxwyPassport.amazonInventory(game, "s1", "m1", new HashSet<>(Arrays.asList("coin", "nosuch")),
				new SDKTxwyPassport.AmazonInventoryDelegete() {
					public void amazonDidInventory() {
						got.add("unavailable");
					}

					public void amazonDidInventory(Map<String, Product> map) {
						got.add(map.keySet() + " " + map.get("coin").getTitle() + " " + map.get("coin").getPrice());
					}
				});
		waitFor(() -> got.size() == 2);
		assertEquals(Arrays.asList("unavailable", "[coin] Coins $0.99"), got);
		// No payment delegate took part, so Heard records nothing.
		assertTrue(heard.calls.isEmpty());
	}
}
