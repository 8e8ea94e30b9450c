/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the content to the device user's feed (posts, newest last) and answers its post id; with
 * no Facebook user on the device the share is cancelled.
 */
public class ShareDialog {
	public static final List<ShareContent> posts = new ArrayList<ShareContent>();
	private FacebookCallback<Sharer.Result> m_callback;

	public ShareDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		m_callback = callback;
	}

	public void show(final ShareContent content) {
		final FacebookCallback<Sharer.Result> callback = m_callback;
		final AccessToken user = AccessToken.getCurrentAccessToken();
		// No dialog appears, unlike the Facebook SDK; the callback fires without the user acting.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (user == null) {
					callback.onCancel();
					return;
				}
				posts.add(content);
				callback.onSuccess(new Sharer.Result(user.getUserId() + "_" + posts.size()));
			}
		});
	}
}
