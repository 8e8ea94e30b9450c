/*
 * Hosts a full-screen WebView that loads the URL from the launching intent and acts on special
 * URLs the page navigates to: sign-in, payment, question and close callbacks, a Google Play
 * purchase hand-off and outside links. While open it takes over CometOptions.appActivity, so SDK
 * calls made from its callbacks run against this page, and onDestroy gives the slot back to the
 * previous activity. A wait indicator is shown at creation and hidden when a page finishes loading
 * or the configuration changes. The close button reports a payment cancellation when the page was
 * opened for payment.
 */
package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class WebViewActivity extends Activity {
	// CometOptions.appActivity before this page; it is named again once the page is destroyed.
	private Activity m_caller;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final WebViewActivity activity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and views are looked up by resource name at runtime; getIdentifier yields 0 when
		// no resource has that name.
		this.setContentView(this.getIdentifier("activity_txwy_passport_web",
				"layout"));

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		WebView webView = (WebView) this.findView("webView", "id");

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Order matters: the previous activity is saved before the slot is overwritten, so
		// onDestroy can restore it.
		m_caller=CometOptions.appActivity;
		CometOptions.appActivity=this;
		NotifyWnd.showWait(CometOptions.appActivity.getString(getIdentifier("MSG_LOADING","string")));
		
		webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Uri uri = Uri.parse(url);

						if (uri.getPath() != null && uri.getPath().toLowerCase(Locale.CHINESE)
								.indexOf("api_third_signin") != -1) {
							Intent intent = new Intent();
							activity.setResult(RESULT_OK, intent);
							activity.finish();
							
							// finish() has only scheduled destruction, so CometOptions.appActivity
							// still refers to this page when signWithSid runs.
							String sidp=uri.getQueryParameter("sid");
							CometPassport.model().signWithSid(sidp, CometOptions.appActivity);
						} else if (uri.toString().toLowerCase(Locale.CHINESE)
								.indexOf("comet://sdk_payment_callback") == 0) {
							Intent intent = new Intent();
							activity.setResult(RESULT_OK, intent);
							activity.finish();
							
				        Context ctx=CometOptions.appActivity;
				        Log.e("WebView", "sdk txwyDidPay start");
				        // No purchase details are read from the callback URL. Each delegate that
				        // is set in PassportHelper gets an empty product ID and zero amounts.
				        if(PassportHelper.model(ctx).m_pay_delegete!=null){
				            PassportHelper.model(ctx).m_pay_delegete.txwyDidPay("", 0, "", 0);    
				        }
				            
				        if(PassportHelper.model(ctx).m_passport_delegete!=null)
				        {
				            PassportHelper.model(ctx).m_passport_delegete.txwyDidPay("", 0, "", 0, "");   
				        }
				        Log.e("WebView", "sdk txwyDidPay end");
					
						} else if (uri.toString().toLowerCase(Locale.CHINESE)
								.indexOf("comet://sdk_question_callback") == 0) {
							Intent intent = new Intent();
							activity.setResult(RESULT_OK, intent);
							activity.finish();

						} else if (uri.toString().toLowerCase(Locale.CHINESE)
								.indexOf("comet://sdk_googleplay_payment") == 0) {
							Intent intent2=new Intent(CometOptions.appActivity, InventoryActivity.class);
							intent2.putExtra("svrId", PassportHelper.model(CometOptions.appActivity).m_serverId);
							intent2.putExtra("mark", PassportHelper.model(CometOptions.appActivity).m_mark);
							// This page closes now: its caller gets the purchase screen's result.
							intent2.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							CometOptions.appActivity.startActivity(intent2);

							activity.finish();
						}else if(uri.toString().toLowerCase(Locale.CHINESE)
								.indexOf("comet://sdk_webview_close") == 0){
							activity.finish();	
							
						}else if (uri.toString().toLowerCase(Locale.CHINESE)
								.indexOf("sdk_target_outside") >= 0) {
							// The page stays open; the URL is handed to CometPassport.startBrower
							// instead of loading in this view.
							CometPassport.startBrower(CometOptions.appActivity, uri);

						} else {
							// Returning true below stops WebView's own handling, so ordinary links
							// are loaded explicitly in the same view.
							view.loadUrl(url);
						}
						return true;
					}

					@Override
					public void onPageStarted(WebView webView, String url,
							Bitmap favicon) {
						super.onPageStarted(webView, url, favicon);
						Log.e("notice","show");
					}

					@Override
					public void onPageFinished(WebView webView, String url) {
						super.onPageFinished(webView, url);
						NotifyWnd.hideWait();
					}
				});

		// The launching intent must carry a string extra named url.
		webView.loadUrl(extras.getString("url"));
	}

	private int getIdentifier(String name, String type) {
		return getApplicationContext().getResources().getIdentifier(name, type,
				getPackageName());
	}

	private View findView(String name, String type) {
		return this.findViewById(this.getIdentifier(name, type));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores only when this page still holds the slot, so an activity that replaced it in
		// the meantime is not overwritten.
		if (CometOptions.appActivity == this) {
			CometOptions.appActivity = m_caller;
		}
	}

	// 配置改变时触发这个方法
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 当屏幕的显示发生改变，对应执行些改变后的动作
		NotifyWnd.hideWait();
	}

	public void onCloseClick(View sender) {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The pay extra defaults to false, so pages opened without it close without any
		// cancellation callback.
		boolean pay = extras.getBoolean("pay", false);
		
		if (pay) {
			Log.e("close", "sdk txwyPayCancelled start");
	        // Each cancellation call is made only when the matching delegate slot in
	        // PassportHelper is set.
	        if(PassportHelper.model(CometOptions.appActivity).m_pay_delegete!=null){
	            CometPassport.model().payCancelled();
	        }
	            
	        if(PassportHelper.model(CometOptions.appActivity).m_passport_delegete!=null)
	        {
	            CometPassport.model().passportPayCancelled("");
	        }
	        Log.e("close", "sdk txwyPayCancelled end");
		}
		finish();
	}

}
