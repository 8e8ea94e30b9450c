/*
 * Base for the Robolectric tests. Before each test it starts PassportServer, zeroes the SDK's
 * click guard, and builds and configures a new game Activity. It also signs out and clears
 * recorded toasts. Helpers idle the UI thread until a condition holds, open the Activity started
 * last, and feed URLs to a WebViewActivity's client as if the page navigated. Other helpers fetch
 * a sid from the login endpoint and chain these steps into a full sign-in. Heard records every pay
 * callback as one line.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.nordavia.and.ttgj.R;
import com.soldevel.passport.model.HttpHelper;
import com.soldevel.passport.model.WebViewActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import server.PassportServer;

/** A game Activity configured as appid 151014 with nobody signed in, and the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class PassportTestBase {
	protected Activity game;

	@Before
	public void startGame() throws Exception {
		PassportServer.start();
		// Zero lets the first guarded SDK call of this test through, even if an earlier test made
		// one moments before.
		SDKTxwyPassport.lastClick = 0;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SDKTxwyPassport.setAppInfo(game, "151014", "key", "");
		// Clears any player left by an earlier test, because PassportHelper keeps its fields for
		// the whole process.
		SDKTxwyPassport.signOut(game);
		// Ensures waitForToast sees only toasts shown during this test.
		ShadowToast.reset();
	}

	/** Runs the UI thread until done holds; fails after 10 s. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper runs UI-thread work the SDK has posted, such as delegate
			// calls and toasts, before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// With the 10 ms sleep below, this polls at most about a thousand times before the 10
			// 000 ms deadline fails the test.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static String waitForToast() throws Exception {
		// Returns the latest toast, not the first, so a test that shows several checks the most
		// recent.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The Activity that from started last, built and set up. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so each call moves one step along the
		// started Activities. The assertion fails if that step is not cls.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static WebView web(WebViewActivity page) {
		return page.findViewById(R.id.webView);
	}

	/** The page going to url, as its WebView would. */
	protected static void play(WebViewActivity page, String url) {
		// Calls shouldOverrideUrlLoading directly, so nothing is loaded; only the Activity's
		// client reacts to the URL.
		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
	}

	/** A sid for the player, as the sign-in page gets it from the server. */
	protected static String login(String name, String settings) throws Exception {
		// settings is appended raw to the form body, so when non-empty it must begin with &.
		return HttpHelper.post("https://localhost/api/login.ashx", "appid=151014&username=" + name + settings)
				.getString("sid");
	}

	/** Signs name in through signIn and its page. */
	protected void signIn(String name, String settings) throws Exception {
		String sid = login(name, settings);
		final boolean[] told = { false };
		SDKTxwyPassport.signIn(game, () -> told[0] = true);
		// Handing the page the api_third_signin URL with the sid completes sign-in. waitFor then
		// idles until the delegate has run.
		play(next(game, WebViewActivity.class), "https://localhost/api_third_signin?sid=" + sid);
		waitFor(() -> told[0]);
	}

	/** Records what each pay delegate hears, one line a call. */
	protected static class Heard implements SDKTxwyPassport.PayDelegete, SDKTxwyPassport.PassportPayDelegete,
			SDKTxwyPassport.OtherPayDelegete {
		public final List<String> calls = new ArrayList<String>();

		/**
		 * add and last share the instance lock, so a reader never sees the list mid-append.
		 */
		private synchronized void add(String call) {
			calls.add(call);
		}

		/**
		 * Lines begin with will, did or cancelled; waitForLast in StorePayTest relies on those
		 * prefixes.
		 */
		public void txwyWillPay(String productID, Number price, String currency, Number num) {
			add("will " + productID + " " + price + " " + currency);
		}

		public void txwyDidPay(String productID, Number price, String currency, Number num) {
			add("did " + productID + " " + price + " " + currency);
		}

		/**
		 * Only this did variant and cancelled(mark) append the mark, which is how tests tell the
		 * mark-carrying calls apart.
		 */
		public void txwyDidPay(String productID, Number price, String currency, Number num, String mark) {
			add("did " + productID + " " + price + " " + currency + " " + mark);
		}

		public void txwyDidBindAdExchange(String productID, Number price, String currency, Number num) {
			add("adexchange");
		}

		public void txwyPayCancelled() {
			add("cancelled");
		}

		public void txwyPayCancelled(String mark) {
			add("cancelled " + mark);
		}

		/**
		 * Returns null while nothing has been heard, so pollers can check before any callback
		 * arrives.
		 */
		public synchronized String last() {
			return calls.isEmpty() ? null : calls.get(calls.size() - 1);
		}
	}
}
