package com.easemob;

/**
 * Replacement of the chat SDK's callback for an operation.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
