/*
 * Opens a Facebook game request with the title, message and svrID extras and finishes on success
 * or cancel, recording itself first as CometOptions.InviteActivity. Only a "gift" request passes
 * its recipients, as a JSON array, to the rewards delegate, and only when one is set.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import org.json.JSONArray;

/**
 * Facebook game requests: an invite (type "invite") or a gift carrying the server id (type
 * "gift", whose recipients go to the rewards delegate); finishes when the request is done.
 */
public class FBInviteActivity extends Activity {
	static final String TAG = "FBInviteActivity";
	private final CallbackManager m_callbackManager = CallbackManager.Factory.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CometOptions.InviteActivity = this;
		setContentView(getResources().getIdentifier("activity_txwy_passport_fbdialog", "layout", getPackageName()));

		// Any type other than "gift", "invite" included, is handled as an invite.
		final boolean gift = "gift".equals(getIntent().getStringExtra("type"));
		GameRequestDialog dialog = new GameRequestDialog(this);
		dialog.registerCallback(m_callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			public void onSuccess(GameRequestDialog.Result result) {
				Log.e(TAG, "request:" + result.getRequestId());
				// showgift sets m_rewards_delegete before starting this Activity; without it the
				// recipients are not reported.
				if (gift && PassportHelper.model(FBInviteActivity.this).m_rewards_delegete != null) {
					PassportHelper.model(FBInviteActivity.this).m_rewards_delegete
							.txwyDidRewards(new JSONArray(result.getRequestRecipients()));
				}
				finish();
			}

			public void onCancel() {
				finish();
			}
		});
		dialog.show(new GameRequestContent.Builder().setTitle(getIntent().getStringExtra("title"))
				.setMessage(getIntent().getStringExtra("message")).setData(getIntent().getStringExtra("svrID"))
				.build());
	}
}
