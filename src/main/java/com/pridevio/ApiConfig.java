/*
 * Holds the SDK's endpoint paths and its changeable host settings. The URL fields start from
 * built-in defaults computed once when the class loads. loadConfig reads a bundled JSON asset and,
 * on success, replaces the first domain, the base domain and all four service URLs, using the
 * inland host prefixes instead of the api ones.
 */
package com.pridevio;

import android.content.Context;

import java.util.Random;

import org.json.JSONObject;

/**
 * API接口地址配置
 */
public class ApiConfig {

    public static String firstDomain = "api-sdk.sdk-host.example";
    public static String baseDomain = "sdk-host.example";
    public static final String SCHEME = "https://";
    public static final String PACKAGE_DETAIL_PATH = "/packages/detail";
    public static final String RANDOM_USER_PATH = "/users/random";
    public static final String REGISTER_PATH = "/users/reg";
    public static final String LOGIN_PATH = "/users/login";
    public static final String SEND_VERIFY_CODE_PATH = "/users/sendVerifyCode";
    public static final String FORGET_PASSWORD_PATH = "/users/forgetPwd";
    public static final String RESET_PASSWORD_PATH = "/users/resetPwd";
    public static final String BIND_PATH = "/users/bind";
    public static final String AUTHS_PATH = "/users/auths";
    public static final String COMAPI_PATH = "/comapi";
    public static final String CREATE_ORDER_PATH = "/orders/create";
    public static final String UNBIND_PATH = "/users/unbind";
    public static final String GET_ORDER_PATH = "/orders/getOrder";

    public static final String PLAY_INTEGRITY_PATH = "/packages/playIntegrity";

    /**
     * Computed from baseDomain when the class loads, so changing baseDomain alone does not update
     * these; loadConfig therefore reassigns all four.
     */
    public static String sdkUrl = SCHEME + "api-sdk." + baseDomain;
    public static String payUrl = SCHEME + "api-pay." + baseDomain;
    public static String logUrl = SCHEME + "api-log." + baseDomain;
    public static String serviceUrl = SCHEME + "api-service." + baseDomain + "/#/?";

    public static void loadConfig(Context context) {
        String urlContent = AssetReader.readAsset(context, "pridevio_url_config.json");
        if (urlContent != null) {
            Random random = new Random();
            // Gives an index from 0 to 3 into the comma-separated FIRST_DOMAIN_NAME_URL list.
            int number = random.nextInt(4);
            try {
                JSONObject jsonObject = new JSONObject(urlContent);
                // Assigned first, so if a later step throws, firstDomain already holds its new
                // value while the other fields keep theirs; when the asset is missing, nothing
                // changes.
                firstDomain = jsonObject.getString("FIRST_DOMAIN_NAME_URL").split(",")[number];
                baseDomain = jsonObject.getString("DOMAIN_NAME_URL");
                sdkUrl = "https://inland-sdk." + baseDomain;
                payUrl = "https://inland-pay." + baseDomain;
                logUrl = "https://inland-log." + baseDomain;
                serviceUrl = "https://inland-service." + baseDomain + "/#/?";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
