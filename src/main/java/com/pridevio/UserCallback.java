package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

/**
 * Callbacks for account events. Each one passes the resulting user, except onCancel.
 */
public interface UserCallback extends ErrorCallback {
    void onLoginSuccess(UserBean userBean);

    void onRegisterSuccess(UserBean userBean);

    void onCancel();

    void onBind(UserBean userBean);

    void onVerified(UserBean userBean);

    void onSwitch(UserBean userBean);

    void onRefresh(UserBean userBean);
}
