/*
 * Robolectric tests that call the passport SDK's payment methods on the game activity and check
 * which page or store screen opens and what the listener is told. Each test may sign in first and
 * then calls one SDK method. It then checks the started WebViewActivity's intent extras and hands
 * the page URLs with play, so the page's link handling decides the outcome. The heard listener
 * records each callback as a string, so a list with one entry shows the game was told exactly
 * once.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.nordavia.and.ttgj.R;
import com.soldevel.passport.model.InventoryActivity;
import com.soldevel.passport.model.WebViewActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WebPayTest extends PassportTestBase {
	/**
	 * Collects the callbacks that each test's SDK call produces; every test compares its calls
	 * list with the single entry it expects.
	 */
	private final Heard heard = new Heard();

	/**
	 * Takes the next activity the game started and requires it to be a pay page, meaning the pay
	 * extra is true. It also checks that the url extra contains each given fragment; the url
	 * itself is the assertion message, so a failure prints the whole address.
	 */
	private WebViewActivity payPage(String... inUrl) {
		WebViewActivity page = next(game, WebViewActivity.class);
		assertTrue(page.getIntent().getBooleanExtra("pay", false));
		for (String part : inUrl) {
			assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").contains(part));
		}
		return page;
	}

	@Test
	public void payPageCallbackTellsTheGameOnce() throws Exception {
		signIn("payer", "");
		SDKTxwyPassport.pay(game, "s1", 100, 9.99, "m1", 5, heard);
		play(payPage("/sdk/pay.aspx?appid=151014&uid=1", "&golds=100&totalfee=9.99&mark=m1&level=5"),
				"comet://sdk_payment_callback?ok=1");
		// The callback link ends the payment, and the single record "did  0 " (note the two
		// spaces) is the full expected report.
		assertEquals(Arrays.asList("did  0 "), heard.calls);
	}

	@Test
	public void buyOpensThePayPage() {
		SDKTxwyPassport.buy(game, "s2", "m2", 3, heard);
		// buy passes no gold amount or price, so the url carries golds=0 and totalfee=0.00.
		play(payPage("&svrid=s2&golds=0&totalfee=0.00&mark=m2&level=3"), "comet://sdk_payment_callback");
		assertEquals(Arrays.asList("did  0 "), heard.calls);
	}

	@Test
	public void payWithProductsCloseButtonCancels() {
		SDKTxwyPassport.payWithProducts(game, "p1,p2", "s3", "m3", 2, heard);
		// The comma in the product list arrives percent-encoded as %2C in the url.
		WebViewActivity page = payPage("&products=p1%2Cp2&mark=m3");
		page.findViewById(R.id.closeButton).performClick();
		assertEquals(Arrays.asList("cancelled"), heard.calls);
		assertTrue(page.isFinishing());
	}

	@Test
	public void thirdPayPlayersGoToThePayPage() throws Exception {
		// With third_pay=2 a product-ID payment still opens pay.aspx, while third_pay=1 in the
		// next test opens payoptions.aspx.
		signIn("third", "&third_pay=2");
		SDKTxwyPassport.payWithProductID(game, "gold", "s4", "m4", 1, heard);
		play(payPage("/sdk/pay.aspx?", "&mark=m4&level=1"), "comet://sdk_payment_callback");
		assertEquals(Arrays.asList("did  0 "), heard.calls);
	}

	@Test
	public void payOptionsGooglePlayLinkBuysTheOptionsProduct() throws Exception {
		signIn("optioned", "&third_pay=1&third_pay_level=3");
		SDKTxwyPassport.payWithProductID(game, "gold", "s5", "m5", 4, heard);
		WebViewActivity page = payPage("/sdk/payoptions.aspx?", "&productid=gold");
		play(page, "comet://sdk_googleplay_payment");
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		Intent intent = started.intent;
		// the closing page hands its caller's request on, so the game gets the purchase screen's result
		assertEquals(-1, started.requestCode);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		assertEquals("s5 m5", intent.getStringExtra("svrId") + " " + intent.getStringExtra("mark"));
		// Building the inventory screen from the forwarded intent shows that the product ID
		// survives the hand-off.
		assertEquals("gold", Robolectric.buildActivity(InventoryActivity.class, intent).setup().get().m_productId);
	}

	@Test
	public void levelAtTheThirdPayLevelGoesToGooglePlayAndASecondCallWithin8sStartsNothing() throws Exception {
		signIn("level", "&third_pay=1&third_pay_level=3");
		SDKTxwyPassport.payWithProductIDv2(game, "gold", "s6", "m6", 3, heard);
		// Level 3 reaches third_pay_level=3, so the first call opens the store screen directly,
		// without a web page.
		assertEquals(InventoryActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// This repeat comes straight after the first call, so it falls inside the 8 s window named
		// by the test, and nothing starts even at level 4.
		SDKTxwyPassport.payWithProductIDv2(game, "gold", "s6", "m6", 4, heard);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void pageLinksCloseOpenTheBrowserOrLoadWhileLoadingShows() {
		SDKTxwyPassport.bugReport(game, "s1", "nick", "1");
		WebViewActivity page = next(game, WebViewActivity.class);
		// A loading dialog shows while the page loads and hides once the WebView client reports
		// the page finished.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "https://localhost/sdk/question.aspx");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A link with sdk_target_outside=1 leaves the app as an ACTION_VIEW intent that a browser
		// handles.
		play(page, "https://localhost/help.aspx?sdk_target_outside=1");
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + Uri.parse("https://localhost/help.aspx?sdk_target_outside=1"),
				browser.getAction() + " " + browser.getData());
		// A plain page link loads inside the same WebView.
		play(page, "https://localhost/sdk/next.aspx");
		assertEquals("https://localhost/sdk/next.aspx", shadowOf(web(page)).getLastLoadedUrl());
		// A mailto link does not finish the page, whereas the close callback below does.
		play(page, "mailto:help@localhost");
		assertFalse(page.isFinishing());
		play(page, "comet://sdk_webview_close");
		assertTrue(page.isFinishing());
	}
}
