package com.pridevio;

/**
 * Bind-flow steps and errors; each overload carries progressively more account input.
 */
public interface ResultCallback {
    void onResult(UserLoginListener listener);

    void onResult(String account, UserLoginListener listener);

    void onResult(String account, String password, UserLoginListener listener);

    void onResult(String account, String password, String invitationCode, UserLoginListener listener);

    void onError(String message, UserLoginListener listener);

    void onError(String type, String account, String message, UserLoginListener listener);
}
