/*
 * Declares a single no-argument hook for an exit request.
 */
package com.pridevio.sdk.callback;

public interface ExitCallBack {

    void exit();
}
