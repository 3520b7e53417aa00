/*
 * Integer result codes grouped by range: 0–2 generic, 1001–1003 init, 2001–2008 login, logout,
 * switch, bind, upload and exit, 3001–3010 payment success and failures, 4003–4008 further payment
 * outcomes, 5001–5005 login failures.
 */
package com.pridevio;

public class ResultCodes {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;

    public static final int INIT_SUCCESS = 1001;
    public static final int INIT_FAIL = 1002;
    public static final int INIT_TIMEOUT = 1003;

    public static final int LOGIN_SUCCESS = 2001;
    public static final int LOGOUT_SUCCESS = 2002;
    public static final int SWITCH_SUCCESS = 2003;
    public static final int BIND_SUCCESS = 2004;
    public static final int BIND_FAIL = 2005;
    /**
     * Login failures sit in the 5000 block, apart from the 2000 block that holds login success.
     */
    public static final int LOGIN_FAIL = 5001;
    public static final int LOGIN_CANCEL = 5002;
    public static final int LOGIN_TIMEOUT = 5003;
    public static final int LOGIN_ERROR = 5004;
    public static final int LOGIN_FAIL_UNKNOWN = 5005;

    public static final int UPLOAD_SUCCESS = 2006;
    public static final int UPLOAD_FAIL = 2007;

    public static final int EXIT_CONFIRM = 2008;

    public static final int PAY_SUCCESS = 3001;
    public static final int PAY_FAIL_ORDER = 3002;
    public static final int PAY_FAIL_CHANNEL = 3003;
    public static final int PAY_FAIL_VERIFY = 3004;
    public static final int PAY_FAIL_AMOUNT = 3005;
    public static final int PAY_FAIL_PRODUCT = 3006;
    public static final int PAY_FAIL_USER = 3007;
    public static final int PAY_FAIL_NETWORK = 3008;
    public static final int PAY_FAIL_LIMIT = 3009;
    public static final int PAY_FAIL_UNKNOWN = 3010;
    public static final int PAY_CANCEL = 4003;
    public static final int PAY_PENDING = 4004;
    public static final int PAY_TIMEOUT = 4005;
    public static final int PAY_NETWORK_ERROR = 4006;
    public static final int PAY_PARAM_ERROR = 4007;
    public static final int PAY_REPEAT = 4008;

    /**
     * These bounds take 4001 and 4002, directly below PAY_CANCEL at 4003, so they enclose no other
     * code.
     */
    public static final int SDK_ERROR_START = 4001;
    public static final int SDK_ERROR_END = 4002;
}
