/*
 * Drives the SDK's passport flows. Many public methods either open a server page in
 * WebViewActivity through showPage, or post a form to the pay host through call or post and act on
 * the JSON reply on the UI thread. Player and pay state lives in the PassportHelper model, so
 * setAppInfo runs first to set the app id, key, fuid and CometOptions.appActivity that later calls
 * read. Delegates are stored on that model before a page or store flow starts. They are invoked
 * when the reply, cancel or store callback arrives. The SK T store flow chains a server order, the
 * store request and a server confirmation across worker and UI threads.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.skplanet.dodo.IapPlugin;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passport: the web pages (sign-in, upgrade, pay, ...), the server calls behind them and the
 * store payments that run outside an Activity of their own.
 */
public class CometPassport {
	public static final String SDK_Ver = "1.0";
	static final String TAG = "CometPassport";

	private static CometPassport m_obj = null;

	/**
	 * Creates the shared instance on first use; every later call returns that same object.
	 */
	public static CometPassport model() {
		return m_obj != null ? m_obj : (m_obj = new CometPassport());
	}

	/**
	 * A null gives an empty string rather than the text null, so an unset field goes to the server
	 * as an empty parameter; for example, "a b&c" becomes "a+b%26c".
	 */
	public static String urlencode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static void startBrower(Context ctx, Uri uri) {
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * The path of main.<versionCode>.<package>.obb in the app's obb folder, "" when there is none.
	 */
	public static String getObb(Activity ctx) {
		try {
			int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			// For versionCode 12 and package com.a.b the name is main.12.com.a.b.obb. Any failure,
			// such as missing package info, is logged and gives "".
			File obb = new File(ctx.getObbDir(), String.format(Locale.CHINESE, "main.%d.%s.obb", versionCode, ctx.getPackageName()));
			return obb.exists() ? obb.getAbsolutePath() : "";
		} catch (Exception e) {
			Log.e(TAG, "getObb: " + e);
			return "";
		}
	}

	/**
	 * Measures whether ip answers, off the UI thread, and posts the result to the logs endpoint.
	 */
	public static void ping(final String ip) {
		// Runs on its own thread because isReachable can block up to its 3000 ms timeout. The
		// reported time covers the name lookup too, and a failed lookup is reported as not
		// reachable rather than skipped.
		new Thread() {
			public void run() {
				long start = System.currentTimeMillis();
				boolean reachable;
				try {
					reachable = InetAddress.getByName(ip).isReachable(3000);
				} catch (Exception e) {
					reachable = false;
				}
				PassportHelper m = PassportHelper.model(CometOptions.appActivity);
				post("/srv/logs.ashx", String.format(Locale.CHINESE,
						"deviceid=%s&action=PING&ip=%s&reachable=%d&time=%d&os=android&appid=%s&sdkver=%s",
						urlencode(m.m_advertising_id), urlencode(ip), reachable ? 1 : 0,
						System.currentTimeMillis() - start, m.m_appid, urlencode(SDK_Ver)));
			}
		}.start();
	}

	/**
	 * Every server call in the document goes through here, so changing CometOptions.payHost
	 * redirects all of them. path must begin with a slash because it is appended straight after
	 * the host. Each caller runs this on a worker thread because HttpHelper.post blocks on the
	 * network.
	 */
	static JSONObject post(String path, String params) {
		String url = String.format(Locale.CHINESE, "https://%s%s", CometOptions.getPayHost(), path);
		Log.e(TAG, url + "?" + params);
		return HttpHelper.post(url, params);
	}

	/**
	 * Handler for a reply whose ret is 0; it may throw JSONException when an expected field is
	 * missing, and call then shows the reply's msg instead.
	 */
	interface Reply {
		void ok(JSONObject json) throws JSONException;
	}

	/**
	 * Posts on a worker thread; on the UI thread a reply with ret 0 goes to reply, any other
	 * reply shows the server's message.
	 */
	void call(final Activity ctx, final String path, final String params, final Reply reply) {
		new Thread() {
			public void run() {
				// HttpHelper.post returns an error object rather than null, so a network failure
				// reaches the message path below with the error text as msg.
				final JSONObject json = post(path, params);
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						try {
							// A missing ret counts as -1, so only an explicit 0 is success. If
							// reply.ok throws, control falls through to showing msg, which a
							// successful reply may leave empty.
							if (json.optInt("ret", -1) == 0) {
								reply.ok(json);
								return;
							}
						} catch (JSONException e) {
							Log.e(TAG, path + ": " + e);
						}
						NotifyWnd.show(json.optString("msg"));
					}
				});
			}
		}.start();
	}

	/**
	 * Query prefix naming the game and the signed-in player: uid and sid are encoded, while appid
	 * is inserted as given. Callers append their own parameters after a leading &.
	 */
	private String player(Context ctx) {
		PassportHelper m = PassportHelper.model(ctx);
		return String.format(Locale.CHINESE, "appid=%s&uid=%s&sid=%s", m.m_appid, urlencode(m.m_uid), urlencode(m.m_sid));
	}

	private void showPage(Activity ctx, String page, String query, boolean pay) {
		PassportHelper m = PassportHelper.model(ctx);
		String url = String.format(Locale.CHINESE, "https://%s/sdk/%s.aspx?%s&fuid=%s&lang=%s&sdkver=%s%s",
				CometOptions.getPayHost(), page, player(ctx), urlencode(m.m_fuid), CometOptions.lang,
				urlencode(SDK_Ver), query);
		Log.e(TAG, "showPage " + url);
		Intent intent = new Intent(ctx, WebViewActivity.class);
		intent.putExtra("url", url);
		// pay tells WebViewActivity that this is a payment page. Starting for a result with
		// request code 1 lets ctx receive the page's result.
		intent.putExtra("pay", pay);
		ctx.startActivityForResult(intent, 1);
	}

	public SDKTxwyPassportInfo getPassportInfo(Activity ctx) {
		PassportHelper m = PassportHelper.model(ctx);
		// Builds a new info object from the model's current fields; after signOut all three are
		// empty.
		return new SDKTxwyPassportInfo(m.m_uid, m.m_uname, m.m_sid);
	}

	/**
	 * Runs before the other calls. It records ctx as CometOptions.appActivity, which the pay
	 * cancellations and CometPreferences read, and it stores the credentials that server calls
	 * send.
	 */
	public void setAppInfo(Activity ctx, String appId, String appKey, String fuid) {
		CometOptions.appActivity = ctx;
		PassportHelper m = PassportHelper.model(ctx);
		m.m_appid = appId;
		m.m_key = appKey;
		// If the host app has a string resource named fuid (a non-zero id), its text goes to
		// GameInfo.getFuid along with the argument; otherwise "" does.
		int id = ctx.getResources().getIdentifier("fuid", "string", ctx.getPackageName());
		m.m_fuid = GameInfo.getFuid(appId, fuid, id != 0 ? ctx.getString(id) : "");
	}

	public void showSignIn(Activity ctx, SDKTxwyPassport.SignInDelegete delegete) {
		PassportHelper.model(ctx).m_signin_delegete = delegete;
		// Clearing the upgrade delegate makes signWithSid report to the sign-in delegate instead
		// of an earlier upgrade request.
		PassportHelper.model(ctx).m_upgrade_delegete = null;
		showPage(ctx, "signin", "", false);
	}

	public void guestUpgrade(Activity ctx, SDKTxwyPassport.guestUpgradeDelegete delegete) {
		PassportHelper.model(ctx).m_upgrade_delegete = delegete;
		showPage(ctx, "upgrade", "", false);
	}

	public void guestBind(Activity ctx) {
		// No upgrade delegate is kept, so a sid coming back from this page goes to the sign-in
		// delegate.
		PassportHelper.model(ctx).m_upgrade_delegete = null;
		showPage(ctx, "guestbind", "", false);
	}

	public void signOut(Activity ctx) {
		// Clears only the identity fields. Delegates, app id and pay state stay, and nothing is
		// sent to the server.
		PassportHelper m = PassportHelper.model(ctx);
		m.m_uid = "";
		m.m_uname = "";
		m.m_sid = "";
	}

	/**
	 * The sign-in page's sid: the server's player replaces the signed-in one, then the waiting
	 * upgrade delegate, else the sign-in delegate, is told.
	 */
	public void signWithSid(String sid, Activity ctx) {
		final PassportHelper m = PassportHelper.model(ctx);
		call(ctx, "/api/signin.ashx", String.format(Locale.CHINESE, "sid=%s&appid=%s&fuid=%s&sdkver=%s",
				urlencode(sid), m.m_appid, urlencode(m.m_fuid), urlencode(SDK_Ver)), new Reply() {
			public void ok(JSONObject json) throws JSONException {
				// getString throws on a missing field. Fields set before it stay replaced, and the
				// reply's msg is shown instead of telling a delegate.
				m.m_uid = json.getString("uid");
				m.m_uname = json.getString("uname");
				m.m_sid = json.getString("sid");
				m.m_third_pay = json.optInt("third_pay");
				m.m_third_pay_level = json.optInt("third_pay_level");
				// The upgrade delegate is taken and cleared before it is called, so it fires once
				// and the next sign-in goes to the sign-in delegate.
				SDKTxwyPassport.guestUpgradeDelegete upgrade = m.m_upgrade_delegete;
				m.m_upgrade_delegete = null;
				if (upgrade != null) {
					upgrade.txwyDidUpgrade();
				} else if (m.m_signin_delegete != null) {
					m.m_signin_delegete.txwyDidPassport();
				}
			}
		});
	}

	/**
	 * A Facebook login: the server gives the sid of that Facebook user's player.
	 */
	public void facebookSignIn(final Activity ctx, String fbid, String token) {
		call(ctx, "/api/fb_signin.ashx", String.format(Locale.CHINESE, "appid=%s&fbid=%s&token=%s",
				PassportHelper.model(ctx).m_appid, urlencode(fbid), urlencode(token)), new Reply() {
			public void ok(JSONObject json) throws JSONException {
				// This chains into a second server call, so the delegates hear of the Facebook
				// login only when signWithSid succeeds.
				signWithSid(json.getString("sid"), ctx);
			}
		});
	}

	public void bindfb(Activity ctx, final String fbid, String email, final SDKTxwyPassport.BindFBDelegete delegete) {
		call(ctx, "/api/bindfb.ashx", String.format(Locale.CHINESE, "%s&fbid=%s&email=%s", player(ctx),
				urlencode(fbid), urlencode(email)), new Reply() {
			public void ok(JSONObject json) {
				// Reports the fbid the caller passed, not a value from the reply.
				delegete.txwyDidBindFB(fbid);
			}
		});
	}

	public void snsGet(final Activity ctx) {
		call(ctx, "/api/friends.ashx", player(ctx), new Reply() {
			public void ok(JSONObject json) throws JSONException {
				// Needs m_snsget_delegete set on the model beforehand. The reply's friends array
				// is passed on unchanged.
				PassportHelper.model(ctx).m_snsget_delegete.txwyDidGet(json.getJSONArray("friends"));
			}
		});
	}

	public void bugReport(Activity ctx, String svrId, String nickname, String version) {
		showPage(ctx, "question", String.format(Locale.CHINESE, "&svrid=%s&nickname=%s&version=%s",
				urlencode(svrId), urlencode(nickname), urlencode(version)), false);
	}

	public void iLikeWithSvrID(Activity ctx, String svrId, String nickname, SDKTxwyPassport.ILikeDelegete delegete) {
		// Signed in means a non-empty uid. The delegate hears the state either way, but the like
		// page opens only when signed in.
		boolean signedIn = PassportHelper.model(ctx).m_uid.length() > 0;
		delegete.islogin(signedIn);
		if (signedIn) {
			showPage(ctx, "like", String.format(Locale.CHINESE, "&svrid=%s&nickname=%s", urlencode(svrId),
					urlencode(nickname)), false);
		}
	}

	/**
	 * Used by the passport pay flows. It drops m_pay_delegete so results and cancellations go to
	 * the passport delegate, and it keeps mark for those later callbacks.
	 */
	private void keepPay(Activity ctx, String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		PassportHelper m = PassportHelper.model(ctx);
		m.m_pay_delegete = null;
		m.m_passport_delegete = delegete;
		m.m_mark = mark;
	}

	public void pay(Activity ctx, String svrId, Integer golds, Double totalfee, String mark, Integer level,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		keepPay(ctx, mark, delegete);
		// totalfee is printed with two decimals, so 9.5 becomes 9.50. The fixed locale keeps the
		// decimal point from following the device language.
		showPage(ctx, "pay", String.format(Locale.CHINESE, "&svrid=%s&golds=%d&totalfee=%.2f&mark=%s&level=%d",
				urlencode(svrId), golds, totalfee, urlencode(mark), level), true);
	}

	public void passportThirdPay(Activity ctx, String svrId, Integer golds, Double totalfee, String mark,
			Integer level, SDKTxwyPassport.PassportPayDelegete delegete) {
		pay(ctx, svrId, golds, totalfee, mark, level, delegete);
	}

	public void payWithProducts(Activity ctx, String svrId, String mark, Integer level, String products,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		keepPay(ctx, mark, delegete);
		showPage(ctx, "pay", String.format(Locale.CHINESE, "&svrid=%s&products=%s&mark=%s&level=%d",
				urlencode(svrId), urlencode(products), urlencode(mark), level), true);
	}

	/**
	 * The pay options page: Google Play (comet://sdk_googleplay_payment, for the product kept
	 * here) or the web pay.
	 */
	public void passportShowPayOptions(Activity ctx, String productID, String svrID, String mark, Integer level,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		keepPay(ctx, mark, delegete);
		// svrID and productID are kept on the model because the payoptions page hands control back
		// by URL. InventoryActivity falls back to m_productId when its Intent has no productID.
		PassportHelper.model(ctx).m_serverId = svrID;
		PassportHelper.model(ctx).m_productId = productID;
		showPage(ctx, "payoptions", String.format(Locale.CHINESE, "&svrid=%s&productid=%s&mark=%s&level=%d",
				urlencode(svrID), urlencode(productID), urlencode(mark), level), true);
	}

	public void payCancelled() {
		PassportHelper.model(CometOptions.appActivity).m_pay_delegete.txwyPayCancelled();
	}

	public void passportPayCancelled(String mark) {
		// Reads the model through CometOptions.appActivity, the Activity last set by setAppInfo or
		// InventoryActivity.onCreate, because callers such as skFailed have no ctx to pass.
		PassportHelper.model(CometOptions.appActivity).m_passport_delegete.txwyPayCancelled(mark);
	}

	public void amazonPay(Activity ctx, String productID, String svrID, String mark) {
		AmazonIapHelper helper = AmazonIapHelper.model();
		helper.activate(ctx);
		helper.m_svrId = svrID;
		helper.m_mark = mark;
		// The listener is registered before the requests below so that their responses reach the
		// helper. svrID and mark sit on both the helper and the model for those callbacks.
		PurchasingService.registerListener(ctx.getApplicationContext(), new AmazonPurchasingListener(helper));
		PassportHelper.model(ctx).m_serverId = svrID;
		PassportHelper.model(ctx).amazon_mark = mark;
		PurchasingService.getUserData();
		PurchasingService.getPurchaseUpdates(false);
		PurchasingService.purchase(productID);
	}

	public void passportKoreaNHNPay(Activity ctx, String svrID, String productID, String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		startPayActivity(ctx, KoreaNHNIapHelper.class, svrID, productID, mark, delegete);
	}

	/**
	 * Keeps the delegate and starts a store's pay Activity with extras svrId, mark, productID.
	 */
	public void startPayActivity(Activity ctx, Class<? extends Activity> cls, String svrID, String productID,
			String mark, SDKTxwyPassport.PassportPayDelegete delegete) {
		// The store Activity receives only string extras, so the delegate waits on the model for
		// that Activity's result.
		PassportHelper.model(ctx).m_passport_delegete = delegete;
		Intent intent = new Intent(ctx, cls);
		intent.putExtra("svrId", svrID);
		intent.putExtra("mark", mark);
		intent.putExtra("productID", productID);
		ctx.startActivityForResult(intent, 1);
	}

	/**
	 * SK T store: an order from the server, the store payment with that order id, then the
	 * server's confirmation. Every failure cancels.
	 */
	public void passportKoreaSKPay(final Activity ctx, final String svrID, final String productID, final String mark,
			SDKTxwyPassport.PassportPayDelegete delegete) {
		final PassportHelper m = PassportHelper.model(ctx);
		m.m_passport_delegete = delegete;
		m.m_mark = mark;
		new Thread() {
			public void run() {
				// The order id comes back in Msg (capital M), while an error text is in msg.
				JSONObject order = post("/srv/getorder.ashx", String.format(Locale.CHINESE,
						"currency=KRW&gameId=%s&serverId=%s&passportid=%s&username=%s&mark=%s&level=%d",
						m.m_appid, urlencode(svrID), urlencode(m.m_uid), urlencode(m.m_uname), urlencode(mark),
						m.m_incoming_pay_level));
				final String orderId = order.optString("Msg");
				// A non-zero ret or an empty order id fails with the reply's msg, or "05" when the
				// reply has none.
				if (order.optInt("ret", -1) != 0 || orderId.length() == 0) {
					skFailed(ctx, order.optString("msg", "05"), mark);
					return;
				}
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						// The store plugin is called on the UI thread. Its app id is looked up in
						// GameInfo from this game's app id, and the server order id goes with the
						// request.
						IapPlugin.getPlugin(ctx).sendPaymentRequest(GameInfo.getKoreaSKAppid(m.m_appid), productID,
								orderId, new IapPlugin.RequestCallback() {
							public void onResponse(String data) {
								skConfirm(ctx, orderId, data, mark);
							}

							public void onError(String code, String msg) {
								skFailed(ctx, code, mark);
							}
						});
					}
				});
			}
		}.start();
	}

	private void skConfirm(final Activity ctx, final String orderId, final String data, final String mark) {
		new Thread() {
			public void run() {
				try {
					// data is the store's JSON reply. A parse error or a missing txid or productId
					// lands in the catch and fails with code "07".
					final JSONObject paid = new JSONObject(data);
					JSONObject json = post("/pay/sk/callback.ashx", String.format(Locale.CHINESE,
							"orderid=%s&txid=%s&productid=%s&gid=%s", urlencode(orderId),
							urlencode(paid.getString("txid")), urlencode(paid.getString("productId")),
							PassportHelper.model(ctx).m_appid));
					if (json.optInt("ret", -1) != 0) {
						skFailed(ctx, json.optString("msg"), mark);
						return;
					}
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							// The price is the store reply's price field (0 when absent), with the
							// currency fixed to KRW and a quantity of 1.
							PassportHelper.model(ctx).m_passport_delegete.txwyDidPay(paid.optString("productId"),
									paid.optInt("price"), "KRW", 1, mark);
						}
					});
				} catch (JSONException e) {
					skFailed(ctx, "07", mark);
				}
			}
		}.start();
	}

	private void skFailed(final Activity ctx, final String code, final String mark) {
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				// ERROR_PAY_FAILED is a format string in the host app, filled with code. The
				// passport delegate then receives its cancel with the same mark.
				String msg = ctx.getString(ctx.getResources().getIdentifier("ERROR_PAY_FAILED", "string", ctx.getPackageName()));
				NotifyWnd.show(String.format(CometOptions.lang, msg, code));
				passportPayCancelled(mark);
			}
		});
	}
}
