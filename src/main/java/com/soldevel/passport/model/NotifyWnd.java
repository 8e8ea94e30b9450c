/*
 * Shows long toasts and a single cancelable, indeterminate wait dialog on
 * CometOptions.appActivity; showWait first dismisses any earlier dialog, so m_wait tracks at most
 * one.
 */
package com.soldevel.passport.model;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Messages and the one wait dialog, shown on CometOptions.appActivity.
 */
public class NotifyWnd {
	private static ProgressDialog m_wait = null;

	public static void show(String msg) {
		Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_LONG).show();
	}

	public static void showWait(String msg) {
		hideWait();
		m_wait = ProgressDialog.show(CometOptions.appActivity, null, msg, true, true);
	}

	public static void hideWait() {
		if (m_wait != null) {
			m_wait.dismiss();
			m_wait = null;
		}
	}
}
