package com.pridevio;

/**
 * Shared error callback carrying state, code and message.
 */
public interface ErrorCallback {
	void onError(int state, int code, String msg);
}
