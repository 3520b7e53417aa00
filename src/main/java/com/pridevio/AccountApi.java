/*
 * Every method returns nothing and takes a UserCallback as its last parameter, so results reach
 * the caller only through that callback. The operations cover visitor, automatic, email, Google
 * and Facebook sign-in, email registration and verification codes.
 */
package com.pridevio;

/**
 * Login requests whose results go to a UserCallback.
 */
public interface AccountApi {

    void loadVisitorLogin(UserCallback userCallback);

    void loginByEmail(String username, String password, UserCallback userCallback);

    void loginByGoogle(String idToken, UserCallback userCallback);

    void registerByEmail(String username, String password, String verify, UserCallback userCallback);

    void requestFacebookLogin(String accessToken, UserCallback callback);

    void loadAutoLogin(UserCallback callback);

    void loadVerificationCode(String driver, String type, String username, UserCallback userCallback);
}
