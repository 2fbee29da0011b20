package com.ixrora.util;

import android.os.Handler;
import android.os.Looper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls a server method with form parameters on a worker thread and hands the JSON answer, or
 * null when there is none, to the callback on the main thread.
 */
public class webservice_httpclient {
	public static final String WEB_SERVER_URL = httpUrl.IP;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface WebServiceCallBack {
		void callBack(JSONObject result);
	}

	/**
	 * @param GetOrPost "Get" sends the parameters in the query, anything else posts them
	 */
	public static void callWebService(final String url, final String GetOrPost, final String methodName,
			final HashMap<String, String> properties, final WebServiceCallBack callBack) {
		httpUrl.executor_Service.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : properties.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					String answer = "Get".equals(GetOrPost)
							? HttpService.getInstance().HttpGet(url + methodName + "?" + form)
							: HttpService.getInstance().HttpPost(url + methodName, form.toString());
					if (answer != null) {
						result = new JSONObject(answer);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject answered = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(answered);
					}
				});
			}
		});
	}
}
