package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.nordavia.and.ttgj.R;
import com.soldevel.passport.model.HttpHelper;
import com.soldevel.passport.model.InventoryActivity;
import com.soldevel.passport.model.WebViewActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.PassportServer;

/**
 * The example: plays the game's part (the game is the SDK's caller, not part of this project)
 * under Robolectric, against the stand-in server in stubs/. Not a test; run it with
 * `mvn -q -Pexample test`.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExampleGame {
	/** The game's own Activity. */
	public static class GameActivity extends Activity {
	}

	/**
	 * Set by the delegate callbacks and read by runUntilDone. It is reset before each wait so that
	 * an earlier callback does not end the next wait.
	 */
	private static boolean s_done;

	/**
	 * Worker threads report through runOnUiThread, so each round idles the main looper to run
	 * their posts. The wait gives up after 1000 rounds of 10 ms plus idling, done or not.
	 */
	private static void runUntilDone() throws InterruptedException {
		for (int i = 0; i < 1000 && !s_done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void play() throws Exception {
		PassportServer.start();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		SDKTxwyPassport.setAppInfo(game, "151014", "example-key", "");

		SDKTxwyPassport.signIn(game, new SDKTxwyPassport.SignInDelegete() {
			public void txwyDidPassport() {
				s_done = true;
			}
		});
		// The sign-in page: the player signs in as example_player, then the page goes to api_third_signin.
		String sid = HttpHelper.post("https://localhost/api/login.ashx", "appid=151014&username=example_player")
				.getString("sid");
		// Replays the Intent that signIn started from the game as a real WebViewActivity.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		WebView view = page.findViewById(R.id.webView);
		// Drives the page's WebViewClient as if the page had gone to api_third_signin with the
		// server's sid.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://localhost/api_third_signin?sid=" + sid);
		runUntilDone();
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		System.out.println("signed in: uid=" + info.uid + " name=" + info.uname + " sid=" + info.sid);

		// Google Play knows the product; the store stand-in is unpaid, so the payment is cancelled.
		BillingClient.addProduct(new SkuDetails(
				"{\"productId\":\"gold_100\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
		// Still true from sign-in; without this reset the pay wait would return at once.
		s_done = false;
		SDKTxwyPassport.payWithProductID(game, "gold_100", "1", "example-mark", 1, new SDKTxwyPassport.PayDelegete() {
			public void txwyWillPay(String productID, Number price, String currency, Number num) {
				System.out.println("PayDelegete.txwyWillPay " + productID + " " + price + " " + currency);
			}

			public void txwyDidPay(String productID, Number price, String currency, Number num) {
				System.out.println("PayDelegete.txwyDidPay " + productID + " " + price + " " + currency);
				s_done = true;
			}

			public void txwyDidBindAdExchange(String productID, Number price, String currency, Number num) {
			}

			public void txwyPayCancelled() {
				System.out.println("PayDelegete.txwyPayCancelled");
				s_done = true;
			}
		});
		// Builds the Activity that payWithProductID started from the game. Its onCreate begins the
		// store connection.
		Robolectric.buildActivity(InventoryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		runUntilDone();
	}
}
