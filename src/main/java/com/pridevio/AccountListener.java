package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

/**
 * Callbacks for account changes; failures arrive through the methods inherited from ErrorCallback.
 */
public interface AccountListener extends ErrorCallback{

    void onRegisterSuccess(UserBean userBean);

    void onLoginSuccess(UserBean userBean);

    void onSwitchAccount(UserBean userBean);

    void onLogout();

    void onInit();

    void onBindSuccess(UserBean userBean);
}
