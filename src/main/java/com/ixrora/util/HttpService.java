/*
 * Blocking HTTP helper used through one shared instance. HttpGet and HttpPost both go through
 * request, which may send a UTF-8 form body, reads the whole answer as UTF-8 text and returns null
 * on any exception. isJson only reports whether text parses as a JSON object.
 */
package com.ixrora.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Blocking HTTP calls, for worker threads.
 */
public class HttpService {
	private static final HttpService instance = new HttpService();

	public static HttpService getInstance() {
		return instance;
	}

	/** GET 请求，返回应答文本；出错时返回 null */
	public String HttpGet(String url) {
		return request(url, null);
	}

	/** POST 表单，返回应答文本；出错时返回 null */
	public String HttpPost(String url, String form) {
		return request(url, form);
	}

	private String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// A non-null form, even an empty one, makes the call a POST; null leaves the default
			// GET with no body.
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for 4xx and 5xx status codes, so those answers also end in
			// null and their body is not read.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released in finally, so it is released both after a successful
			// read and after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 文本是否为 JSON 对象 */
	public static boolean isJson(String text) {
		try {
			new JSONObject(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
