/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook;

/** The Facebook user signed in on the device; none until a test or the example sets one. */
public final class AccessToken {
	private static AccessToken s_current;
	private final String m_token;
	private final String m_userId;

	public AccessToken(String token, String userId) {
		m_token = token;
		m_userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return s_current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		s_current = token;
	}

	public String getToken() {
		return m_token;
	}

	public String getUserId() {
		return m_userId;
	}
}
