/*
 * Callbacks for account operations such as binding accounts, password changes and account
 * deletion, mostly reporting the resulting UserBean.
 */
package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

public interface AccountListener extends ErrorCallback{

    void onBindGoogleSuccess(UserBean userBean);

    void onBindFacebookSuccess(UserBean userBean);

    void onBindPlatformAccountSuccess(UserBean userBean);

    void onForgotPasswordSuccess();

    void onDeleteAccountSuccess();

    void onChangePasswordSuccess(UserBean userBean);
}
