/*
 * Has the same six operations as AccountActionApi, but each one takes an AccountActionCallback as
 * its last argument.
 */
package com.pridevio;

/**
 * Account deletion, password and bind requests whose outcome is reported to AccountActionCallback.
 */
public interface AccountActionRequest {
    void deleteAccount(AccountActionCallback listener);

    void bindFacebook(String accessToken, AccountActionCallback listener);

    void changePassword(String oldPassword, String newPassword, AccountActionCallback listener);

    void bindEmail(String email, String password, String verify, AccountActionCallback listener);

    void bindGoogle(String idToken, AccountActionCallback listener);

    void resetPassword(String username, String verify, String password, AccountActionCallback listener);
}
