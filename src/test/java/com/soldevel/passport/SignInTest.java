/*
 * Checks the sign-in page flow. A valid sid from the server signs in the named player. Once the
 * page is destroyed, the game is the SDK's Activity again. A refused sid shows the server's
 * message, calls no delegate and leaves nobody signed in.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.soldevel.passport.model.CometOptions;
import com.soldevel.passport.model.WebViewActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignInTest extends PassportTestBase {
	@Test
	public void thePagesSidSignsInTheServersPlayer() throws Exception {
		signIn("alice", "");
		SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
		assertEquals("alice", info.uname);
		// The server picks the uid, so only its all-digit form is checked.
		assertTrue(info.uid.matches("\\d+"));
		assertFalse(info.sid.isEmpty());
	}

	@Test
	public void theDestroyedPageGivesTheSdkBackToTheGame() throws Exception {
		SDKTxwyPassport.signIn(game, () -> {});
		// Unlike signIn in the base, this keeps the controller so it can take the page through
		// pause, stop and destroy.
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		play(page.get(), "https://localhost/api_third_signin?sid=" + login("bob", ""));
		page.pause().stop().destroy();
		assertSame(game, CometOptions.appActivity);
	}

	@Test
	public void aRefusedSidTellsNobodyAndShowsTheServersMessage() throws Exception {
		final boolean[] told = { false };
		SDKTxwyPassport.signIn(game, () -> told[0] = true);
		play(next(game, WebViewActivity.class), "https://localhost/api_third_signin?sid=forged");
		assertEquals("invalid sid", waitForToast());
		assertFalse(told[0]);
		// An empty uid shows the refused sid did not replace the signed-out state.
		assertEquals("", SDKTxwyPassport.getPassportInfo(game).uid);
	}
}
