/*
 * Declares account maintenance calls: deleting the account, changing or resetting the password,
 * and binding Google, Facebook or email credentials, each reporting to an AccountListener.
 */
package com.pridevio;

/**
 * @noinspection unused
 */
public interface AccountActionApi {

    void deleteAccount(AccountListener accountListener);

    void bindGoogle(String idToken, AccountListener accountListener);

    void changePassword(String oldPassword, String newPassword, AccountListener accountListener);

    void resetPassword(String username, String verify, String password, AccountListener accountListener);

    void bindFacebook(String accessToken, AccountListener accountListener);

    void bindEmail(String account, String accountPwd, String verify, AccountListener accountListener);
}
