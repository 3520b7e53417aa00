package com.pridevio;

/**
 * Bind-flow steps and errors; each overload carries progressively more account input.
 */
public interface ResultCallback {
    void onResult(BindFlowListener listener);

    void onResult(String account, BindFlowListener listener);

    void onResult(String account, String password, BindFlowListener listener);

    void onResult(String account, String password, String invitationCode, BindFlowListener listener);

    void onError(String message, BindFlowListener listener);

    void onError(String type, String account, String message, BindFlowListener listener);
}
