/* Stand-in for the Facebook SDK (not available here): only the members this project calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();
}
