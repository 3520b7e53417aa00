/*
 * Extends RequestCallback with empty defaults for account results: Google, Facebook or email
 * binding, password reset or change, and account deletion.
 */
package com.pridevio;

import com.pridevio.sdk.bean.UserBean;

public interface AccountActionCallback extends RequestCallback {
    default void onBindGoogle(UserBean user) {
    }

    default void onPasswordReset() {
    }

    default void onBindFacebook(UserBean user) {

    }

    default void onAccountDeleted() {

    }

    default void onBindEmail(UserBean user) {

    }

    default void onPasswordChanged(UserBean user) {
    }
}
