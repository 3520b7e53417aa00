package com.pridevio;

/**
 * Register and login entry points; each overload takes a different set of credentials and reports
 * through LoginCallback.
 */
public interface AuthCallback {

    void register(LoginCallback loginCallback);

    void register(String token, LoginCallback loginCallback);

    void register(String account, String password, String token, LoginCallback loginCallback);

    void login(LoginCallback loginCallback);

    void login(String token, LoginCallback loginCallback);

    void login(String account, String token, LoginCallback loginCallback);

    void login(String account, String password, String token, LoginCallback loginCallback);
}
