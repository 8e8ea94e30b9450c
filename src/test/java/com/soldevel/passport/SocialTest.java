/*
 * Exercises SDKTxwyPassport's sharing and friends calls. Invites and gifts are checked through
 * GameRequestDialog.sent and picked, and feeds through ShareDialog.posts. Friends come from the
 * server's other players, and shareToLine goes through WXEntryActivity's ACTION_SEND intent. Each
 * test sets the current Facebook token with feedAs, then waits until its delegate fills heard.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.soldevel.passport.model.FBFeedActivity;
import com.soldevel.passport.model.FBInviteActivity;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.wxapi.WXEntryActivity;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

public class SocialTest extends PassportTestBase {
	/**
	 * This is an Object slot because delegates report post ids, id arrays or friend lists. null
	 * means nothing has been heard yet.
	 */
	private final Object[] heard = { null };
	/**
	 * A 2×2 ARGB bitmap, compared by equality with the bitmap each photo post carries.
	 */
	private final Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

	private void feedAs(String user) {
		// A null user clears the token. Resetting heard makes every later wait require a fresh
		// result.
		AccessToken.setCurrentAccessToken(user == null ? null : new AccessToken("tok", user));
		heard[0] = null;
	}

	@Test
	public void inviteSendsARequestWithTitleAndMessage() throws Exception {
		feedAs("fb1");
		SDKTxwyPassport.snsInviteWithTitle(game, "Join", "Play with me");
		FBInviteActivity invite = next(game, FBInviteActivity.class);
		// The invite Activity finishes itself after sending, so isFinishing marks that the request
		// reached the dialog.
		waitFor(invite::isFinishing);
		GameRequestContent sent = GameRequestDialog.sent.get(GameRequestDialog.sent.size() - 1);
		assertEquals("Join Play with me", sent.getTitle() + " " + sent.getMessage());
	}

	@Test
	public void giftCarriesTheServerIdAndTellsTheRecipients() throws Exception {
		feedAs("fb1");
		GameRequestDialog.picked.clear();
		// picked holds the recipients the dialog reports back, and the delegate must receive them
		// as a JSON array in the same order.
		GameRequestDialog.picked.addAll(Arrays.asList("fb2", "fb3"));
		SDKTxwyPassport.snsRewardWithSvrID(game, "s3", rewards -> heard[0] = rewards);
		next(game, FBInviteActivity.class);
		waitFor(() -> heard[0] != null);
		assertEquals("[\"fb2\",\"fb3\"]", heard[0].toString());
		// The server id travels as the game request's data field.
		assertEquals("s3", GameRequestDialog.sent.get(GameRequestDialog.sent.size() - 1).getData());
	}

	@Test
	public void friendsAreTheServersOtherPlayers() throws Exception {
		// erin logs in only so that she exists on the server. dora is then signed in, and the
		// friend list must name erin but not dora herself.
		login("erin", "");
		signIn("dora", "");
		SDKTxwyPassport.snsGetFriend(game, friends -> heard[0] = friends);
		waitFor(() -> heard[0] != null);
		String names = "";
		for (int i = 0; i < ((JSONArray) heard[0]).length(); i++) {
			names += ((JSONArray) heard[0]).getJSONObject(i).getString("uname") + " ";
		}
		assertTrue(names, names.contains("erin ") && !names.contains("dora "));
	}

	@Test
	public void feedSharesTheLinkAndMessage() throws Exception {
		feedAs("fb5");
		SDKTxwyPassport.feed(game, new URL("https://example.com/a"), "hello", postId -> heard[0] = postId);
		next(game, FBFeedActivity.class);
		waitFor(() -> heard[0] != null);
		// The post id begins with the token's user id fb5 and an underscore.
		assertTrue(heard[0].toString().startsWith("fb5_"));
		ShareLinkContent post = (ShareLinkContent) ShareDialog.posts.get(ShareDialog.posts.size() - 1);
		// A link feed posts ShareLinkContent, with the message carried as its quote.
		assertEquals("https://example.com/a hello", post.getContentUrl() + " " + post.getQuote());
	}

	@Test
	public void feedWithImageAndTagsSharesThePhotoAndTags() throws Exception {
		feedAs("fb5");
		SDKTxwyPassport.feedWithImageAndTags(game, new URL("https://example.com/b"), "look", image,
				new JSONArray("[\"fb6\"]"), postId -> heard[0] = postId);
		next(game, FBFeedActivity.class);
		waitFor(() -> heard[0] != null);
		SharePhotoContent post = (SharePhotoContent) ShareDialog.posts.get(ShareDialog.posts.size() - 1);
		assertEquals(image, post.getPhotos().get(0).getBitmap());
		// Tags end up as peopleIds, and the message becomes the photo's caption.
		assertEquals("[fb6] look", post.getPeopleIds() + " " + post.getPhotos().get(0).getCaption());
	}

	@Test
	public void feedWithImageSharesThePhotoOrACancelGivesNoPostId() throws Exception {
		feedAs("fb5");
		SDKTxwyPassport.feedWithImage(game, new URL("https://example.com/c"), "pic", image, postId -> heard[0] = postId);
		next(game, FBFeedActivity.class);
		waitFor(() -> heard[0] != null);
		assertEquals(image, ((SharePhotoContent) ShareDialog.posts.get(ShareDialog.posts.size() - 1)).getPhotos().get(0).getBitmap());
		// With no token, the share ends in an empty post id. The wait still passes because feedAs
		// reset heard to null, not to the empty string.
		feedAs(null);
		SDKTxwyPassport.feedWithImage(game, new URL("https://example.com/c"), "pic", image, postId -> heard[0] = postId);
		next(game, FBFeedActivity.class);
		waitFor(() -> heard[0] != null);
		assertEquals("", heard[0]);
	}

	@Test
	public void shareToLineSendsTheTextAndLink() throws Exception {
		SDKTxwyPassport.shareToLine(game, "come play", new URL("https://example.com/d"));
		WXEntryActivity share = next(game, WXEntryActivity.class);
		Intent send = shadowOf(share).getNextStartedActivity();
		// The text is the message and the URL joined by a space, which is how WXEntryActivity
		// builds EXTRA_TEXT.
		assertEquals(Intent.ACTION_SEND + " come play https://example.com/d",
				send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		assertTrue(share.isFinishing());
	}
}
