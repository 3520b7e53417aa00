package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

/**
 * Every hook has an empty default, so implementers override only the events they need.
 */
public interface UserLoginListener extends ResultCallback2 {
    default void onLoginSuccess(UserBean user) {
    }

    default void onLogout() {
    }

    default void onBindSuccess(UserBean user) {

    }

    default void onSwitchAccount() {

    }

    default void onUserUpdate(UserBean user) {

    }

    default void onVerified(UserBean user) {
    }
}
