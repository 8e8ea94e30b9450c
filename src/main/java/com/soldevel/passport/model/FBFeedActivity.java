/*
 * Runs one Facebook action chosen by the Intent's type extra. "login" asks for public_profile and
 * email and passes the user id and token to CometPassport.facebookSignIn. Any other type opens a
 * share dialog: a link for "feed", otherwise a photo from the model's m_image, tagged with m_tags
 * only for "tags". A share that succeeds or is cancelled reports the post id, or "", to the feed
 * delegate when one is set, then finishes.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Facebook login (type "login") and sharing (types "feed", "image", "tags"): hands the result to
 * the passport or the feed delegate, then finishes.
 */
public class FBFeedActivity extends Activity {
	static final String TAG = "FBFeedActivity";
	/**
	 * One callback manager per Activity; both the login and the share dialog register on it.
	 */
	private final CallbackManager m_callbackManager = CallbackManager.Factory.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_txwy_passport_fbdialog", "layout", getPackageName()));
		String type = getIntent().getStringExtra("type");
		Log.e(TAG, "type:" + type);
		if ("login".equals(type)) {
			login();
		} else {
			share(type);
		}
	}

	private void login() {
		LoginManager.getInstance().registerCallback(m_callbackManager, new FacebookCallback<LoginResult>() {
			public void onSuccess(LoginResult result) {
				CometPassport.model().facebookSignIn(FBFeedActivity.this, result.getAccessToken().getUserId(),
						result.getAccessToken().getToken());
				// Finishes at once, because the sign-in continues on server threads and reports
				// through the passport delegates.
				finish();
			}

			public void onCancel() {
				finish();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	private void share(String type) {
		PassportHelper m = PassportHelper.model(this);
		ShareDialog dialog = new ShareDialog(this);
		dialog.registerCallback(m_callbackManager, new FacebookCallback<Sharer.Result>() {
			public void onSuccess(Sharer.Result result) {
				done(result.getPostId());
			}

			public void onCancel() {
				done("");
			}
		});
		Uri link = Uri.parse(getIntent().getStringExtra("link"));
		String message = getIntent().getStringExtra("message");
		// Any type other than feed, "image" included, falls through to the photo share.
		if ("feed".equals(type)) {
			dialog.show(new ShareLinkContent.Builder().setContentUrl(link).setQuote(message).build());
			return;
		}
		ArrayList<String> tags = new ArrayList<String>();
		// The tags are copied into a string list. Any type but "tags", or a null m_tags, gives an
		// empty list.
		JSONArray array = "tags".equals(type) && m.m_tags != null ? m.m_tags : new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			tags.add(array.optString(i));
		}
		dialog.show(new SharePhotoContent.Builder().setContentUrl(link).setPeopleIds(tags)
				.addPhoto(new SharePhoto.Builder().setBitmap(m.m_image).setCaption(message).build()).build());
	}

	private void done(String postId) {
		Log.e(TAG, "sdk txwyDidFeed:" + postId);
		if (PassportHelper.model(this).m_feed_delegete != null) {
			PassportHelper.model(this).m_feed_delegete.txwyDidFeed(postId);
		}
		finish();
	}
}
