/*
 * Runs one in-app purchase inside an activity built on the NHN store's payment base class. On
 * create it initialises the store with app-specific keys. It then either resubmits a payment
 * sequence saved by an earlier run or requests product details for the product named in the
 * launching intent. The product-info callback supplies the price, getOrder asks the pay server for
 * an order and then starts the store payment. On completion the paymentSeq is saved and checked
 * with the server by submit, and submit2 reports the purchase and closes the screen. Failures go
 * through showFails and PayCancelled, and the steps share state through CometOptions.appActivity
 * and the PassportHelper model.
 */
package com.soldevel.passport.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import it.partytrack.sdk.Track;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields carry the purchase request from the intent into the asynchronous store callbacks,
 * which run after onCreate has returned.
 */
public class KoreaNHNIapHelper extends NIAPActivity {
	static final String TAG = "KoreaNHNIapHelper";

	public String m_svrId;
	public String m_mark;
	/**
	 * This is set from the intent, or from preferences on the retry path, and it is saved together
	 * with the paymentSeq in onPaymentCompleted.
	 */
	public String m_productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later steps use this static activity for runOnUiThread and model lookups, so it must be
		// set before any callback or worker thread runs.
		CometOptions.appActivity=this;
		CometOptions.InviteActivity=this;

		setContentView(getIdentifier("activity_txwy_passport_fbdialog", "layout"));

		// The array from GameInfo gives the first initialize argument at index 0. The two named
		// test accounts take index 1 as the second argument and every other user takes index 2.
		String[] NHN=GameInfo.getKoreaNHNAppid(PassportHelper.model(this).m_appid);
		if(PassportHelper.model(this).m_uname.equals("tester_alpha")||PassportHelper.model(this).m_uname.equals("tester_beta")){
			initialize(NHN[0], NHN[1]);
		}else{
			initialize(NHN[0], NHN[2]);
		}

		//retry
		String seqid=CometPreferences.getPayforNHN();
		// A non-empty saved sequence means an earlier completed payment was never confirmed by the
		// server. It is resubmitted and the intent extras are not read, so m_svrId and m_mark stay
		// unset on this path.
		if(seqid.length()>0){
			this.runOnUiThread(new Runnable() {
				public void run() {
					NotifyWnd.show(getString(getIdentifier("ERROR_PAY_RETRY", "string")));
				}
			});
			m_productId=CometPreferences.getPayforNHNProduct();
			submit(seqid);
			return;
		}

		Intent intent = this.getIntent();
		Bundle userOpt = intent.getExtras();

		m_svrId=userOpt.getString("svrId");
		m_mark=userOpt.getString("mark");
		m_productId =userOpt.getString("productID");
		// The failure paths read the mark from the shared model rather than from this field, so it
		// is copied there here.
		PassportHelper.model(this).m_mark=m_mark;

		pay(m_svrId,m_productId,m_mark);
	}

	public void pay(String mServerid,String productID,String mark){
		Log.e(TAG,"productID:"+productID);
		// 상품 상세 정보 요청
		ArrayList<String> productInfos = new ArrayList<String>();

		productInfos.add(productID);
		// The answer arrives later in onReceivedProductInfos, which continues the flow with the
		// store price.
		requestProductInfos(productInfos);
	}

	private void getOrder(final String svrId,final String productID,final String mark,final int price) {

		Log.e(TAG,"getOrder svrId :"+ svrId);
		Log.e(TAG,"getOrder productID :"+ productID);
		Log.e(TAG,"getOrder mark :"+ mark);
		Log.e(TAG,"getOrder price :"+ price);
		// An empty product id stops the purchase with code "10" and cancels without calling the
		// server.
		if (productID == null || productID.length() == 0) {
			showFails("10");
			PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
		} else {

			// The HTTP post blocks, so the order request runs off the UI thread.
			new Thread() {
				public void run() {
					JSONObject jsonObj;
					String Order_id;
					String desc;
					int ret = 0;
					String msg = "";
					// The price is sent as plain text, so a store price of 1100 becomes
					// "amount=1100".
					String params = String.format(Locale.CHINESE,
							"amount=%s&currency=%s&cur=7&gameId=%s&serverId=%s&passportid=%d&username=%s&paytype=74&mark=%s&level=%d",
							price+"",
							"",
							PassportHelper.model(CometOptions.appActivity).m_appid,
							svrId,
							Integer.parseInt(PassportHelper.model(CometOptions.appActivity).m_uid),
							CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_uname),
							CometPassport.urlencode(mark),
							PassportHelper.model(CometOptions.appActivity).m_incoming_pay_level);
					String url = String.format(Locale.CHINESE, "https://%s/srv/getorder.ashx", CometOptions.getPayHost());
					Log.e(TAG,url + "?" + params);
					jsonObj = HttpHelper.post(url, params);
					try {
						String ret_s = "";
						if (jsonObj.has("ret"))
							ret_s = jsonObj.get("ret").toString();
						else if (jsonObj.has("code"))
							ret_s = jsonObj.get("code").toString();
						// A reply without "ret" or "code" counts as success (0). For example
						// {"ret":"3","msg":"x"} gives 3, shows "x" and cancels.
						ret = ret_s.length() == 0 ? 0 : Integer.parseInt(ret_s);
						if (ret != 0) {
							if (jsonObj.has("msg"))
								msg = jsonObj.get("msg").toString();
							else if (jsonObj.has("Msg"))
								msg = jsonObj.get("Msg").toString();
							showFails(msg);
							PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
							Log.e(TAG, msg);
							return;
						}
						// On success the order reference is the server's "Msg" field, and it is
						// passed on as desc. If the field is missing, get throws JSONException,
						// which is reported below as code "05".
						Order_id = jsonObj.get("Msg").toString();
						desc = jsonObj.get("Msg").toString();

						JSONObject order = new JSONObject();
						order.put("orderid", Order_id);
						Order_id = order.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						showFails("05");
						PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
						return;
					}
					Log.d(TAG, "Order ID :"+Order_id);

					Log.e(TAG,"sdk txwyWillPay start");
					// The delegate hears about the pending payment before the store payment screen
					// is requested.
					PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyWillPay(productID,price,"KRW",1);
					Log.e(TAG,"sdk txwyWillPay end");

					String TalkingDataAppID=GameInfo.getTalkingDataID(PassportHelper.model(CometOptions.appActivity).m_appid);
					if(TalkingDataAppID.length()!=0){
						Log.e(TAG,"ordid:"+desc);
						Log.e(TAG,"Title:"+productID);
						Log.e(TAG,"Amount:"+price);
						Log.e(TAG,"TalkingDataAppID:"+TalkingDataAppID);
						TDGAVirtualCurrency.onChargeRequest(desc, productID, price, "KRW", price, "NHN play");
					}
					Log.d(TAG, "requestPayment:");
					Log.d(TAG, "productID:"+productID);
					Log.d(TAG, "price:"+price);
					Log.d(TAG, "orderId2:"+desc);
					// The store's outcome arrives through the onPayment callbacks below, not as a
					// return value.
					requestPayment(productID,price,desc);
				}
			}.start();
		}
	}

	/**
	 * This runs on submit's worker thread, so the SUBMIT log post blocks there before the
	 * reporting is handed to the UI thread.
	 */
	private void submit2(final String productID,final String orderid,final String price){
		String params = String.format(
				Locale.CHINESE,"deviceid=%s"+
						"&orderid=%s"+
						"&action=SUBMIT"+
						"&productid=%s"+
						"&os="+ "android"+
						"&appid=%s"+
						"&sdkver=%s",
				CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_advertising_id),
				CometPassport.urlencode(orderid),
				CometPassport.urlencode(productID),
				PassportHelper.model(CometOptions.appActivity).m_appid,
				CometPassport.urlencode(CometPassport.SDK_Ver));
		String url = String.format(Locale.CHINESE,"https://%s/srv/logs.ashx", CometOptions.getPayHost());
		Log.e(TAG,url + "?" + params);
		HttpHelper.post(url, params);

		CometOptions.appActivity.runOnUiThread(new Runnable() {
			public void run() {
				Log.e(TAG,"sdk txwyDidPay start");
				// price comes from the server's "price" field ("0" without one), and
				// Integer.valueOf throws NumberFormatException if it is not numeric.
				PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyDidPay(
						productID, Integer.valueOf(price), "KRW", 1,PassportHelper.model(CometOptions.appActivity).m_mark);

				// Each tracker runs only when GameInfo has a configuration for this app id.
				String[] party=GameInfo.getParty(PassportHelper.model(CometOptions.appActivity).m_appid);
				if(party!=null){
					Track.payment(productID, Integer.valueOf(price), "KRW", 1);
				}
				String AFId=GameInfo.getAFId(PassportHelper.model(CometOptions.appActivity).m_appid);
				if(AFId.length()>0){
					AppsFlyerLib.setAppsFlyerKey(AFId);
					AppsFlyerLib.sendTracking(CometOptions.appActivity);
					AppsFlyerLib.setCurrencyCode("KRW");
					AppsFlyerLib.sendTrackingWithEvent(CometOptions.appActivity, "purchase", price);
				}
				String TalkingDataAppID=GameInfo.getTalkingDataID(PassportHelper.model(CometOptions.appActivity).m_appid);
				if(TalkingDataAppID.length()!=0){

					Log.d(TAG,"ordid:"+orderid);
					Log.d(TAG,"Title:"+productID);
					Log.d(TAG,"Amount:"+price);
					Log.d(TAG,"TalkingDataAppID:"+TalkingDataAppID);
					TDGAVirtualCurrency.onChargeSuccess(orderid);
				}
				GameInfo.reportGoogleConversion(CometOptions.appActivity,PassportHelper.model(CometOptions.appActivity).m_appid,price);
				// Clearing happens only after the delegate and trackers have been told. A crash
				// before this line lets the next launch resubmit the same paymentSeq.
				CometPreferences.clearPayforNHN();
				Log.e(TAG,"sdk txwyDidPay end");

				// The CONSUME log needs its own thread because this code runs on the UI thread.
				// finish() does not wait for it.
				new Thread() {
					public void run() {
						String params = String.format(
								Locale.CHINESE,"deviceid=%s"+
										"&orderid=%s"+
										"&action=CONSUME"+
										"&productid=%s"+
										"&os="+ "android"+
										"&appid=%s"+
										"&sdkver=%s",
								CometPassport.urlencode(PassportHelper.model(CometOptions.appActivity).m_advertising_id),
								CometPassport.urlencode(orderid),
								CometPassport.urlencode(productID),
								PassportHelper.model(CometOptions.appActivity).m_appid,
								CometPassport.urlencode(CometPassport.SDK_Ver));
						String url = String.format(Locale.CHINESE,"https://%s/srv/logs.ashx", CometOptions.getPayHost());
						Log.e(TAG,url + "?" + params);
						HttpHelper.post(url, params);
					}
				}.start();

				finish();
			}
		});
	}

	/**
	 * Asks the pay server to verify a store paymentSeq. Both onPaymentCompleted and the retry in
	 * onCreate use this method.
	 */
	private void submit(final String paymentSeq){
		new Thread() {
			public void run() {

				JSONObject jsonObj;
				String msg = "";
				int ret = 0;
				String params = String.format(
						Locale.CHINESE,"paymentseq=%s"+
								"&gid=%s",
						CometPassport.urlencode(paymentSeq),
						PassportHelper.model(CometOptions.appActivity).m_appid);
				String url = String.format(Locale.CHINESE,"https://%s/pay/naver/callback.ashx", CometOptions.getPayHost());
				Log.e(TAG,url + "?" + params);
				jsonObj = HttpHelper.post(url, params);
				try {
					String ret_s = "";
					if (jsonObj.has("ret"))
						ret_s = jsonObj.get("ret").toString();
					else if (jsonObj.has("code"))
						ret_s = jsonObj.get("code").toString();
					// As in getOrder, a missing "ret" and "code" means success.
					ret = ret_s.length() == 0 ? 0 : Integer.parseInt(ret_s);

					if (jsonObj.has("msg"))
						msg = jsonObj.get("msg").toString();
					else if (jsonObj.has("Msg"))
						msg = jsonObj.get("Msg").toString();


					Log.d(TAG, "Payment Submit:"+msg);

					if (ret != 0) {
						// The server refused the paymentSeq; only an unanswered call (-1) keeps it for a retry.
						if (ret != -1)
							CometPreferences.clearPayforNHN();
						showFails(msg);
						PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
					} else {
						String orderid="";
						if (jsonObj.has("orderid"))
							orderid=jsonObj.get("orderid").toString();
						// Without "orderid" or "price" in the reply, the defaults "" and "0" are
						// passed on to submit2.
						String price="0";
						if (jsonObj.has("price"))
							price=jsonObj.get("price").toString();
						Log.e(TAG,"price:"+price);
						if (jsonObj.has("mark")){
							PassportHelper.model(CometOptions.appActivity).m_mark=jsonObj.get("mark").toString();
							Log.e(TAG,"mark1:"+PassportHelper.model(CometOptions.appActivity).m_mark);
						}
						// On the retry path in onCreate m_productId is the one saved with the paymentSeq.
						submit2(m_productId,orderid,price);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showFails("07");
					PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
				}
			}
		}.start();
	}

	public void onReceivedPaymentSeq(NIAPResult result){

	}

	public void onPaymentCanceled(NIAPResult result){
		Log.e(TAG,"onPaymentCanceled:"+result.getResult().toString());
		// A cancel in the store only notifies the passport and closes the screen. Nothing is
		// saved.
		PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
	}
	public void onPaymentCompleted(NIAPResult result){

		try {
			JSONObject resultJson = new JSONObject(result.getResult());
			// If "receipt" or "paymentSeq" is missing, the exception skips both the save and the
			// submit, and the activity is not closed here.
			String paymentSeq = resultJson.getJSONObject("receipt").getString("paymentSeq");
			// The paymentSeq is persisted before the server call so a crash or network loss can be
			// retried on the next launch. It is cleared in submit2 after the server confirms, or in
			// submit when the server refuses it.
			CometPreferences.savePayforNHN(paymentSeq, m_productId);
			submit(paymentSeq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e(TAG,"onPaymentCompleted:"+result.getResult().toString());
	}
	/**
	 * Errors only show a toast. The activity is not finished and PayCancelled is not called.
	 */
	public void onError(NIAPResult result){

		if (result != null) {
			String errorCd;
			// This is the fallback text, meaning an unknown error occurred. It stays if parsing
			// fails, and then the code becomes "ERS999".
			String errorMsg = "알 수 없는 오류가 발생하였습니다.";
			try {
				JSONObject resultJson = new JSONObject(result.getResult());
				errorCd = resultJson.getString("code");
				errorMsg = resultJson.getString("message");
			} catch (Exception e) {
				errorCd = "ERS999";
			}
			Toast.makeText(this, errorMsg + "[" + errorCd + "]", Toast.LENGTH_LONG).show();
		} else {
			// The toast says the result was empty and tags it Result=NULL.
			Toast.makeText(this, "결과값이 비었습니다. [Result=NULL]", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Receiving a receipt or licenses just closes the activity.
	 */
	public void onReceivedReceipt(NIAPResult result){
		finish();
	}

	public void onReceivedProductInfos(NIAPResult result){
		Log.e(TAG, "onReceivedProductInfos:"+(result != null ? result.getResult() : null));
		if (result != null) {
			try {
				JSONObject resultJson = new JSONObject(result.getResult());
				// "valid" holds a JSON array as a string. For example [{"productPrice":"1100"}]
				// gives a price of 1100 from its first element. An empty string, a non-numeric
				// price or any parse error cancels the purchase.
				String dat=resultJson.getString("valid");
				if(dat.isEmpty()){
					PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
				}else{
					Log.e(TAG, dat);
					JSONArray jsonarray = new JSONArray(dat);
					String price=jsonarray.getJSONObject(0).getString("productPrice");
					getOrder(m_svrId,m_productId,m_mark,Integer.parseInt(price));
				}
			} catch (Exception e) {
				PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
			}
		}else{
			PayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
		}
	}

	public void onReceivedLicenses(NIAPResult result){

		finish();
	}

	/**
	 * Resources are found by name at runtime, and Android returns 0 when no resource matches.
	 */
	public int getIdentifier(String name, String defType) {
		return getApplicationContext().getResources().getIdentifier(name, defType,
				getPackageName());
	}
	/**
	 * The code, such as "05", is inserted into the localized ERROR_PAY_FAILED format with
	 * CometOptions.lang, on the UI thread, because callers run on worker threads.
	 */
	public void showFails(String code) {
		CometOptions.appActivity.runOnUiThread( new Runnable() {
			public void run() {
				String msg =CometOptions.appActivity.getString(getIdentifier("ERROR_PAY_FAILED", "string"));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));
			}
		});
	}
	/**
	 * Notifies the passport of the cancel using the mark held in the shared model, then closes
	 * this activity.
	 */
	public void PayCancelled(final String mark){
		CometPassport.model().passportPayCancelled(PassportHelper.model(CometOptions.appActivity).m_mark);
		finish();

	}

}
