package com.pridevio;

/**
 * @noinspection unused
 */
public interface AccountActionListener {

    /**
     * Account operations whose outcome is reported to the given AccountListener.
     */
    void loadDeleteAccount(AccountListener accountListener);

    void loadAccount(String username, AccountListener accountListener);

    void loadAccount(String username, String code, AccountListener accountListener);

    void loadAccount(String username, String code, String invitationCode, AccountListener accountListener);

    void loadAccountInfo(String username, AccountListener accountListener);

    void loadAccountInfo(String token, String password, String code, AccountListener accountListener);
}
