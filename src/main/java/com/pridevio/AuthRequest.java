package com.pridevio;

/**
 * Register and login entry points; each takes a different set of credentials and reports through
 * LoginCallback.
 */
public interface AuthRequest {

    void visitorLogin(LoginCallback loginCallback);

    void loginByFacebook(String accessToken, LoginCallback loginCallback);

    /**
     * Both email entry points take a plain password; only registerByEmail also takes verify.
     */
    void registerByEmail(String email, String password, String verify, LoginCallback loginCallback);

    void autoLogin(LoginCallback loginCallback);

    void loginByGoogle(String idToken, LoginCallback loginCallback);

    void loginByEmail(String email, String password, LoginCallback loginCallback);

    void sendVerificationCode(String driver, String type, String username, LoginCallback loginCallback);
}
