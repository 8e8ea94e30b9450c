/*
 * Builds the Intents for the Facebook Activities, putting each argument in as a string extra and
 * starting them for a result with request code 1.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.net.URL;

/**
 * Opens the Facebook screens: feed (FBFeedActivity), invite and gift (FBInviteActivity).
 */
public class FacebookHelper {
	public static void showfeed(Activity ctx, URL link, String message, String type) {
		Intent intent = new Intent(ctx, FBFeedActivity.class);
		intent.putExtra("type", type);
		// String.valueOf turns a null URL into the text "null" rather than throwing;
		// FBFeedActivity parses this string back with Uri.parse.
		intent.putExtra("link", String.valueOf(link));
		intent.putExtra("message", message);
		ctx.startActivityForResult(intent, 1);
	}

	public static void showinvite(Activity ctx, String title, String message) {
		Intent intent = new Intent(ctx, FBInviteActivity.class);
		intent.putExtra("type", "invite");
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		ctx.startActivityForResult(intent, 1);
	}

	public static void showgift(Activity ctx, String svrID, SDKTxwyPassport.snsRewardsDelegete delegete) {
		// An Intent carries only the server id, so the delegate waits on the model, where
		// FBInviteActivity reads it on success.
		PassportHelper.model(ctx).m_rewards_delegete = delegete;
		Intent intent = new Intent(ctx, FBInviteActivity.class);
		intent.putExtra("type", "gift");
		intent.putExtra("svrID", svrID);
		ctx.startActivityForResult(intent, 1);
	}
}
