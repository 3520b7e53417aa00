package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

/**
 * Callbacks for account events. Each one passes the resulting user, except onVerificationCodeSent.
 */
public interface UserCallback extends ErrorCallback {
    void onFacebookLoginSuccess(UserBean userBean);

    void onGoogleLoginSuccess(UserBean userBean);

    void onRegisterSuccess(UserBean userBean);

    void onVerificationCodeSent();

    void onVisitorLoginSuccess(UserBean userBean);

    void onPlatformLoginSuccess(UserBean userBean);

    void onAutoLoginSuccess(UserBean userBean);
}
