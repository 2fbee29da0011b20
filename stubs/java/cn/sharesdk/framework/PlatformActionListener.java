package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Plain stand-in for the share service's callback.
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> data);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
