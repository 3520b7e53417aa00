/*
 * Adds optional success callbacks for each login path, registration and code sending on top of
 * RequestCallback; the empty defaults let an implementer override only the ones it needs.
 */
package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

//登录的时候
public interface LoginCallback extends RequestCallback {

    default void onFacebookLogin(UserBean user) {}

    default void onVisitorLogin(UserBean user) {}

    default void onEmailLogin(UserBean user) {}

    default void onGoogleLogin(UserBean user) {}

    default void onAutoLogin(UserBean user) {}

    default void onRegister(UserBean user) {}

    default void onVerificationCodeSent() {}
}
