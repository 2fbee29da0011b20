package cn.smssdk;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the SMS verification service: getVerificationCode issues a random four-digit
 * code for a phone number (sentCode tells what the phone would have received), and
 * submitVerificationCode checks it. Each outcome reaches the registered handlers, an error as a
 * Throwable whose message is JSON with "status" and "detail".
 */
public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		tell(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String issued;
		synchronized (SMSSDK.class) {
			issued = codes.get(country + phone);
		}
		if (issued != null && issued.equals(code)) {
			synchronized (SMSSDK.class) {
				codes.remove(country + phone);
			}
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			tell(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("{\"status\":468,\"detail\":\"需要校验的验证码错误\"}"));
		}
	}

	/** 发给该手机号、还未校验的验证码，没有时为 null */
	public static synchronized String sentCode(String country, String phone) {
		return codes.get(country + phone);
	}

	private static void tell(int event, int result, Object data) {
		List<EventHandler> now;
		synchronized (SMSSDK.class) {
			now = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler handler : now) {
			handler.afterEvent(event, result, data);
		}
	}
}
