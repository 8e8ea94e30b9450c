/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the request (kept in sent, newest last) to the friends the player picks (picked, set by
 * a test or the example in the player's place); with no Facebook user on the device it is
 * cancelled.
 */
public class GameRequestDialog {
	public static final List<GameRequestContent> sent = new ArrayList<GameRequestContent>();
	public static final List<String> picked = new ArrayList<String>();
	private FacebookCallback<Result> m_callback;

	public static class Result {
		private final String m_requestId;
		private final List<String> m_recipients;

		Result(String requestId, List<String> recipients) {
			m_requestId = requestId;
			m_recipients = recipients;
		}

		public String getRequestId() {
			return m_requestId;
		}

		public List<String> getRequestRecipients() {
			return m_recipients;
		}
	}

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		m_callback = callback;
	}

	/**
	 * No dialog appears here; the request id is made from the user id and the count of requests
	 * sent.
	 */
	public void show(final GameRequestContent content) {
		final FacebookCallback<Result> callback = m_callback;
		final AccessToken user = AccessToken.getCurrentAccessToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (user == null) {
					callback.onCancel();
					return;
				}
				sent.add(content);
				callback.onSuccess(new Result(user.getUserId() + "_request_" + sent.size(), new ArrayList<String>(picked)));
			}
		});
	}
}
