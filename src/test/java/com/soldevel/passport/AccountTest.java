/*
 * Drives SDKTxwyPassport's account-level calls against PassportServer and checks what the game
 * sees afterward. The calls covered are app settings, sign-out, Facebook login, guest upgrade and
 * bind, Facebook binding, the question and like pages, ping logging and the expansion-file lookup.
 * Tests move through started Activities with next and play from PassportTestBase. They learn which
 * delegate fired through the heard slot.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.AccessToken;
import com.soldevel.passport.model.FBFeedActivity;
import com.soldevel.passport.model.PassportHelper;
import com.soldevel.passport.model.WebViewActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import server.PassportServer;

public class AccountTest extends PassportTestBase {
	/**
	 * This is a one-element array so lambdas can store what a delegate reported. null means
	 * nothing has been heard yet, and the waitFor calls poll on that.
	 */
	private final String[] heard = { null };

	@Test
	public void setAppInfoAndServerIdAreKeptWithTheGamesFuid() {
		SDKTxwyPassport.setAppInfo(game, "151014", "k1", "mine");
		SDKTxwyPassport.setServerID(game, "s9");
		PassportHelper m = PassportHelper.model(game);
		assertEquals("151014 k1 mine s9", m.m_appid + " " + m.m_key + " " + m.m_fuid + " " + m.m_serverId);
		// With an empty fuid, setAppInfo takes the value GameInfo gives for appid 151014, matching
		// GameInfoTest.
		SDKTxwyPassport.setAppInfo(game, "151014", "k1", "");
		assertEquals("ttgj_android", m.m_fuid);
	}

	@Test
	public void signOutLeavesNobodySignedIn() throws Exception {
		signIn("olga", "");
		SDKTxwyPassport.signOut(game);
		// Concatenating uid and sid checks in one assertion that both are empty.
		assertEquals("", SDKTxwyPassport.getPassportInfo(game).uid + SDKTxwyPassport.getPassportInfo(game).sid);
	}

	@Test
	public void facebookLoginSignsInTheFacebookUsersPlayer() throws Exception {
		// The token's user id fb42 is what later appears as uname fb_fb42.
		AccessToken.setCurrentAccessToken(new AccessToken("tok", "fb42"));
		SDKTxwyPassport.signIn(game, () -> heard[0] = "passport");
		SDKTxwyPassport.facebookLogin(game);
		next(game, FBFeedActivity.class);
		waitFor(() -> heard[0] != null);
		assertEquals("fb_fb42", SDKTxwyPassport.getPassportInfo(game).uname);
	}

	@Test
	public void guestUpgradeTellsTheUpgradeDelegate() throws Exception {
		signIn("guest1", "");
		SDKTxwyPassport.signIn(game, () -> heard[0] = "passport");
		// Discards the sign-in page this signIn starts, so that the next call below opens the
		// upgrade page.
		shadowOf(game).getNextStartedActivity();
		SDKTxwyPassport.guestUpgrade(game, () -> heard[0] = "upgrade");
		WebViewActivity page = next(game, WebViewActivity.class);
		assertTrue(page.getIntent().getStringExtra("url").contains("/sdk/upgrade.aspx?appid=151014&uid="));
		// Feeding the upgrade page another account's sid completes the upgrade. Then the upgrade
		// delegate, not the sign-in one, must be the one heard, and uname must switch to member1.
		play(page, "https://localhost/api_third_signin?sid=" + login("member1", ""));
		waitFor(() -> heard[0] != null);
		assertEquals("upgrade member1", heard[0] + " " + SDKTxwyPassport.getPassportInfo(game).uname);
	}

	@Test
	public void guestBindSwitchesToTheNewAccount() throws Exception {
		signIn("guest2", "");
		SDKTxwyPassport.guestBind(game);
		play(next(game, WebViewActivity.class), "https://localhost/api_third_signin?sid=" + login("member2", ""));
		waitFor(() -> "member2".equals(SDKTxwyPassport.getPassportInfo(game).uname));
	}

	@Test
	public void bindFBTellsTheDelegateOrShowsTheRefusal() throws Exception {
		signIn("carol", "");
		// The empty-email call must leave heard[0] null. Otherwise the wait after the second call
		// could pass on the first call's result.
		SDKTxwyPassport.bindFB(game, "fb77", "", fbid -> heard[0] = fbid);
		assertEquals("missing email", waitForToast());
		SDKTxwyPassport.bindFB(game, "fb77", "carol@example.com", fbid -> heard[0] = fbid);
		waitFor(() -> heard[0] != null);
		assertEquals("fb77", heard[0]);
	}

	@Test
	public void bugReportOpensTheQuestionPageUntilItsCallback() {
		SDKTxwyPassport.bugReport(game, "s1", "nick", "1.2");
		WebViewActivity page = next(game, WebViewActivity.class);
		assertTrue(page.getIntent().getStringExtra("url").endsWith("&svrid=s1&nickname=nick&version=1.2"));
		// This custom-scheme URL is the page's signal to finish.
		play(page, "comet://sdk_question_callback");
		assertTrue(page.isFinishing());
	}

	@Test
	public void iLikeOpensTheLikePageOnlyWhenSignedIn() throws Exception {
		// Nobody is signed in yet, so the delegate gets false at once and no Activity starts.
		SDKTxwyPassport.iLikeWithSvrID(game, "s1", "nick", res -> heard[0] = "" + res);
		assertEquals("false", heard[0]);
		assertNull(shadowOf(game).getNextStartedActivity());
		signIn("liker", "");
		SDKTxwyPassport.iLikeWithSvrID(game, "s1", "nick", res -> heard[0] = "" + res);
		assertEquals("true", heard[0]);
		assertTrue(next(game, WebViewActivity.class).getIntent().getStringExtra("url").contains("/sdk/like.aspx?"));
	}

	@Test
	public void pingPostsTheReachabilityToTheLogs() throws Exception {
		SDKTxwyPassport.ping(game, "127.0.0.1");
		waitFor(() -> {
			// Iterates logs under the PassportServer.class lock. reachable must be exactly 0 or 1,
			// whatever the address answered.
			synchronized (PassportServer.class) {
				for (Map<String, String> log : PassportServer.logs) {
					if ("PING".equals(log.get("action")) && "127.0.0.1".equals(log.get("ip"))) {
						return log.get("reachable").matches("[01]");
					}
				}
				return false;
			}
		});
	}

	@Test
	public void getObbGivesTheExpansionFileWhenThereIsOne() throws Exception {
		// Gives Robolectric external storage so getObbDir resolves. Before the file exists, getObb
		// returns an empty string.
		ShadowEnvironment.addExternalDir("storage");
		assertEquals("", SDKTxwyPassport.getObb(game));
		File obb = new File(game.getObbDir(), "main.1.com.nordavia.and.ttgj.obb");
		// The non-short-circuit | runs createNewFile even when mkdirs returns false because the
		// directory already exists.
		assertTrue(obb.getParentFile().mkdirs() | obb.createNewFile());
		assertEquals(obb.getAbsolutePath(), SDKTxwyPassport.getObb(game));
	}
}
