package com.soldevel.passport.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldevel.passport.model.PassportHelper;

/**
 * Shares line_content and its link with an ACTION_SEND intent, then returns to the game.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PassportHelper m = PassportHelper.model(this);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// m_url goes in through string concatenation. When it is unset, the text ends in "null".
		send.putExtra(Intent.EXTRA_TEXT, m.line_content + " " + m.m_url);
		startActivity(send);
		// RESULT_OK is set as soon as the chooser is started, whatever the user then does with the
		// share.
		setResult(RESULT_OK);
		finish();
	}
}
