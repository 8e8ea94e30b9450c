/* Stand-in for the Naver (NHN) App Store IAP SDK (not available here): only the members this project calls. */
package com.nhn.android.appstore.iap.result;

public class NIAPResult {
	private final String m_result;

	public NIAPResult(String result) {
		m_result = result;
	}

	/** The result as a JSON string. */
	public String getResult() {
		return m_result;
	}
}
