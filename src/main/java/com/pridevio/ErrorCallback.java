package com.pridevio;

/**
 * Shared error callback carrying the request code, the error code and the message.
 */
public interface ErrorCallback {
	void onError(int requestCode, int code, String msg);
}
