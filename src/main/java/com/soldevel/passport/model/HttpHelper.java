/*
 * Sends a blocking HTTP POST with a form body and parses the reply as JSON. Every failure is
 * folded into an error object, so callers check ret instead of catching exceptions.
 */
package com.soldevel.passport.model;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpHelper {
	/**
	 * Posts a urlencoded form and returns the reply as JSON. A network error or a reply that is
	 * not JSON gives {"ret":-1,"msg":error}, never null.
	 */
	public static JSONObject post(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 15 s, so one call can block for about 30 s or more; callers keep it
			// off the UI thread.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// getInputStream throws for HTTP error statuses, which also ends in the error object.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1. The body is decoded as UTF-8 only once it is complete,
			// so multibyte characters split across reads stay intact.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("HttpHelper", url + ": " + e);
			JSONObject err = new JSONObject();
			try {
				err.put("ret", -1);
				err.put("msg", e.toString());
			} catch (Exception ignored) {
			}
			return err;
		}
	}
}
