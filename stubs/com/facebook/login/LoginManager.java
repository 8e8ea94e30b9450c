/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** Logs in the device's Facebook user (AccessToken.getCurrentAccessToken); with none, the login is cancelled. */
public class LoginManager {
	private static final LoginManager s_instance = new LoginManager();
	private FacebookCallback<LoginResult> m_callback;

	public static LoginManager getInstance() {
		return s_instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		m_callback = callback;
	}

	/**
	 * Here permissions are ignored and no login screen appears.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> callback = m_callback;
		final AccessToken token = AccessToken.getCurrentAccessToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null) {
					callback.onCancel();
				} else {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
