/*
 * Receives the results of init, logout and payment as int codes, a token on login, and an exit
 * notice.
 */
package com.pridevio.sdk.callback;

import com.pridevio.sdk.XJToken;

public interface SDKCallback {

    void onInitResult(int code);

    void onLoginResult(XJToken token);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExit();
}
