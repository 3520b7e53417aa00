package com.pridevio;

/**
 * Account deletion, password and bind requests whose outcome is reported to the UserLoginListener.
 */
public interface AccountActionRequest {
    void deleteAccount(UserLoginListener listener);

    void bindFacebook(String accessToken, UserLoginListener listener);

    void changePassword(String oldPassword, String newPassword, UserLoginListener listener);

    void bindEmail(String email, String password, String verify, UserLoginListener listener);

    void bindGoogle(String idToken, UserLoginListener listener);

    void resetPassword(String username, String verify, String password, UserLoginListener listener);
}
