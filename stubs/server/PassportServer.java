/*
 * Stand-in for the passport/pay server (the game's server side, not part of this app): HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443, serving only the endpoints the SDK posts to. It serves
 * no web pages; the sign-in page's own step (a player signs in by name and gets a sid) is
 * /api/login.ashx.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts, sessions (sid), orders and log posts are kept in memory. A missing parameter gives
 * ret 1, an unknown sid ret 2, an unknown order ret 3, each with a msg.
 */
public class PassportServer {
	/** Posts to /srv/logs.ashx, oldest first. */
	public static final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
	private static final Map<String, JSONObject> s_accounts = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, String> s_sessions = new HashMap<String, String>();
	private static final Map<String, JSONObject> s_orders = new HashMap<String, JSONObject>();
	private static int s_next = 10000;
	private static boolean s_started = false;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("passport stand-in server on http://127.0.0.1:80 and https://127.0.0.1:443");
	}

	/** Starts both listeners once per class loader. */
	public static synchronized void start() throws Exception {
		if (s_started) {
			return;
		}
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				reply(ex);
			}
		};
		listen(false, 80).createContext("/", handler);
		listen(true, 443).createContext("/", handler);
		s_started = true;
	}

	/**
	 * A started listener on 127.0.0.1:port; with tls it uses the key in the PKCS12 file named by
	 * the standin.keystore property (password changeit).
	 */
	public static HttpServer listen(boolean tls, int port) throws Exception {
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
		HttpServer server;
		if (tls) {
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/tls/server.p12"))) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server = https;
		} else {
			server = HttpServer.create(address, 0);
		}
		server.start();
		return server;
	}

	private static void reply(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		Map<String, String> p = new HashMap<String, String>();
		String form = body.toString("UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? form : query + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer;
		try {
			answer = answer(ex.getRequestURI().getPath(), p).toString();
		} catch (Failure f) {
			answer = "{\"ret\":" + f.ret + ",\"msg\":" + JSONObject.quote(f.getMessage()) + "}";
		} catch (JSONException e) {
			answer = "{\"ret\":9,\"msg\":" + JSONObject.quote(e.toString()) + "}";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static class Failure extends Exception {
		final int ret;

		Failure(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	private static String need(Map<String, String> p, String name) throws Failure {
		String value = p.get(name);
		if (value == null || value.length() == 0) {
			throw new Failure(1, "missing " + name);
		}
		return value;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("ret", 0).put("msg", "ok");
	}

	private static String newSid(String uid) {
		String sid = "sid" + (s_next++) + Long.toHexString(System.nanoTime());
		s_sessions.put(sid, uid);
		return sid;
	}

	private static JSONObject newAccount(String appid, String uname) throws JSONException {
		String uid = String.valueOf(s_next++);
		JSONObject account = new JSONObject().put("uid", uid).put("uname", uname).put("appid", appid);
		s_accounts.put(uid, account);
		return account;
	}

	/** The signed-in player of the request's sid. */
	private static JSONObject player(Map<String, String> p) throws Failure {
		JSONObject account = s_accounts.get(s_sessions.get(need(p, "sid")));
		if (account == null) {
			throw new Failure(2, "invalid sid");
		}
		return account;
	}

	private static JSONObject order(String orderid) throws Failure {
		JSONObject order = s_orders.get(orderid);
		if (order == null) {
			throw new Failure(3, "unknown order " + orderid);
		}
		return order;
	}

	private static JSONObject paid(JSONObject order) throws JSONException {
		order.put("paid", true);
		return ok().put("orderid", order.getString("orderid")).put("price", order.getString("amount"))
				.put("mark", order.getString("mark"));
	}

	static synchronized JSONObject answer(String path, Map<String, String> p) throws Failure, JSONException {
		switch (path) {
		case "/api/login.ashx": {
			String appid = need(p, "appid");
			String uname = need(p, "username");
			JSONObject account = null;
			for (JSONObject a : s_accounts.values()) {
				if (a.getString("appid").equals(appid) && a.getString("uname").equals(uname)) {
					account = a;
				}
			}
			if (account == null) {
				account = newAccount(appid, uname);
			}
			for (String setting : new String[] { "third_pay", "third_pay_level" }) {
				if (p.containsKey(setting)) {
					account.put(setting, Integer.parseInt(p.get(setting)));
				}
			}
			return ok().put("uid", account.getString("uid")).put("sid", newSid(account.getString("uid")));
		}
		case "/api/signin.ashx": {
			JSONObject a = player(p);
			return ok().put("uid", a.getString("uid")).put("uname", a.getString("uname")).put("sid", p.get("sid"))
					.put("third_pay", a.optInt("third_pay")).put("third_pay_level", a.optInt("third_pay_level"));
		}
		case "/api/fb_signin.ashx": {
			String appid = need(p, "appid");
			String fbid = need(p, "fbid");
			need(p, "token");
			JSONObject account = null;
			for (JSONObject a : s_accounts.values()) {
				if (a.getString("appid").equals(appid) && fbid.equals(a.optString("fbid"))) {
					account = a;
				}
			}
			if (account == null) {
				account = newAccount(appid, "fb_" + fbid).put("fbid", fbid);
			}
			return ok().put("sid", newSid(account.getString("uid")));
		}
		case "/api/bindfb.ashx": {
			JSONObject a = player(p);
			a.put("fbid", need(p, "fbid")).put("email", need(p, "email"));
			return ok();
		}
		case "/api/friends.ashx": {
			JSONObject me = player(p);
			JSONArray friends = new JSONArray();
			for (JSONObject a : s_accounts.values()) {
				if (a != me && a.getString("appid").equals(me.getString("appid"))) {
					friends.put(new JSONObject().put("uid", a.getString("uid")).put("uname", a.getString("uname")));
				}
			}
			return ok().put("friends", friends);
		}
		case "/srv/getorder.ashx": {
			String passportid = need(p, "passportid");
			if (!s_accounts.containsKey(passportid)) {
				throw new Failure(2, "unknown player " + passportid);
			}
			String orderid = "ORD" + (s_next++);
			s_orders.put(orderid, new JSONObject().put("orderid", orderid).put("gameId", need(p, "gameId"))
					.put("passportid", passportid).put("amount", p.containsKey("amount") ? p.get("amount") : "0")
					.put("mark", p.containsKey("mark") ? p.get("mark") : ""));
			return new JSONObject().put("ret", 0).put("Msg", orderid);
		}
		case "/srv/logs.ashx":
			need(p, "action");
			logs.add(p);
			return ok();
		case "/pay/naver/callback.ashx": {
			String seq = need(p, "paymentseq");
			need(p, "gid");
			return paid(order(seq.substring(0, Math.max(0, seq.lastIndexOf('-')))));
		}
		case "/pay/googleplay/callback.ashx":
			need(p, "token");
			return paid(order(need(p, "orderid")));
		case "/pay/sk/callback.ashx":
			need(p, "txid");
			return paid(order(need(p, "orderid")));
		case "/pay/amazonmpay/callback.ashx":
			for (String name : new String[] { "passportid", "gid", "receiptid", "userid" }) {
				need(p, name);
			}
			return ok();
		default:
			throw new Failure(404, "no such endpoint " + path);
		}
	}
}
