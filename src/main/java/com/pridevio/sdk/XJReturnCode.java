/*
 * Defines the integer result codes as public constants, grouped as success codes, general failures
 * and payment outcomes.
 */
package com.pridevio.sdk;

/**
 * 返回码
 *
 */
public final class XJReturnCode {

    public static final int INIT_SUCCESS = 0;
    public static final int LOGIN_SUCCESS = 1;
    public static final int BIND_SUCCESS = 2;
    public static final int SWITCH_ACCOUNT_SUCCESS = 10;
    public static final int LOGOUT_ACCOUNT_SUCCESS = 11;
    /**
     * Payment success is negative (-153), like the failure codes, so a result cannot be judged
     * successful by its sign.
     */
    public static final int PAY_SUCCESS = -153;

    public static final int CANCEL = -1;
    public static final int UNKNOWN = -2;
    public static final int NETWORK_FAIL = -3;
    public static final int SERVER_ERROR_MSG = -4;
    public static final int PARAM_ILLEGAL = -5;
    public static final int INIT_FAILED = -6;
    public static final int NOT_LOGIN = -181;
    public static final int LOGIN_FAILED = -100;
    public static final int LOGOUT_FAILED = -250;
    public static final int REGISTER_FAILED = -260;

    /**
     * The payment outcomes occupy -150 to -153, with PAY_SUCCESS at -153.
     */
    public static final int PAY_ORDER_SUBMITTED = -151;
    public static final int PAY_CANCEL = -152;
    public static final int PAY_FAILED = -150;
}
