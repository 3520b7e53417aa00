/*
 * Builds a Retrofit service bound to one of the SDK's hosts and prepares request payloads. The
 * constructor picks a base URL from SdkSession or ApiConfig, attaches an OkHttp client whose
 * logging interceptor comes from createHttpClientBuilder, and exposes the generated RequestAPI
 * through requestApi. buildCommonParams gathers device and app fields, resolving a device id and
 * caching it in UserDataStore. signParams merges a parameter map and a raw JSON data string into
 * one JSON body.
 */
package com.pridevio;

import android.os.Build;
import android.text.TextUtils;

import com.pridevio.sdk.commons.RequestAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit client. The host argument chooses which configured host becomes the base URL.
 */
public class ApiClient {

    public Retrofit retrofit;
    /**
     * Generated by Retrofit, so every call made through it goes to the base URL chosen in the
     * constructor.
     */
    public RequestAPI requestApi;
    /**
     * These are instance fields, but their values are compile-time constants, so the switch below
     * can use them as case labels; callers pass 0, 1 or 2, and any other number falls to the
     * default branch.
     */
    public final int HOST_SDK = 0;
    public final int HOST_PAY = 1;
    public final int HOST_REPORT = 2;

    public ApiClient(int host) {
        String baseUrl;
        switch (host) {
            case HOST_SDK:
                baseUrl = SdkSession.getInstance().getSdkUrl();
                break;
            case HOST_PAY:
                baseUrl = SdkSession.getInstance().getPayUrl();
                break;
            case HOST_REPORT:
                baseUrl = SdkSession.getInstance().getReportUrl();
                break;
            // ApiConfig.firstDomain is read when the client is constructed, so a client built
            // before loadConfig runs keeps the built-in default domain.
            default:
                // Any other host value uses the first domain chosen by ApiConfig.loadConfig.
                baseUrl = "https://" + ApiConfig.firstDomain;
                break;
        }

        // Retrofit's baseUrl throws IllegalArgumentException if the chosen string is not a valid
        // http or https URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClientBuilder().build())
                .build();
        requestApi = retrofit.create(RequestAPI.class);
    }

    /**
     * Copies every non-null value, as its toString form, into a new TreeMap, so null entries are
     * dropped and keys are sorted. It then removes any "data" key and serialises the rest. Finally
     * it cuts the closing brace and appends the data argument unchanged as the "data" field, so
     * data must already be JSON text. Example: {b=2, a=x, c=null} with data [1] becomes
     * {"a":"x","b":"2"}, then {"a":"x","b":"2","data":[1]}.
     */
    public String signParams(SortedMap<String, Object> param, String data) {
        SortedMap<String, Object> treeMap = new TreeMap<>();
        for (String key : param.keySet()) {
            if (param.get(key) != null) {
                treeMap.put(key, param.get(key).toString());
            }
        }
        treeMap.remove("data");
        String json = GsonUtils.toJson(treeMap);
        json = json.substring(0, json.length() - 1) + ",\"data\":" + data + "}";
        return json;
    }

    /**
     * Returns the builder rather than a built client, so a caller can add settings before build();
     * the constructor builds it at once.
     */
    public OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLogInterceptor interceptor = new HttpLogInterceptor("SDK_HTTP");
        if (Logger.isDebugEnabled()) {
            interceptor.setPrintLevel(HttpLogInterceptor.PrintLevel.BODY);
        } else {
            interceptor.setPrintLevel(HttpLogInterceptor.PrintLevel.BASIC);
        }
        interceptor.setLogLevel(Level.INFO);
        builder.addInterceptor(interceptor);
        return builder;
    }

    /**
     * Returns a new map on each call. A device id already stored in UserDataStore is used as is.
     * Otherwise it starts as the device id, is replaced by the Android ID when that is non-empty,
     * or else by the Google advertising id when that is non-empty, and the result is stored.
     * Example: nothing stored and Android ID "a1" gives devid "a1", which is saved, so the next
     * call skips the lookup.
     */
    public HashMap<String, Object> buildCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        String devId = "";
        if (!UserDataStore.getDevId().isEmpty()) {
            devId = UserDataStore.getDevId();
        } else {
            devId = AppContext.getDeviceId();
            if (!TextUtils.isEmpty(AppContext.getAndroidId())) {
                devId = AppContext.getAndroidId();
            } else if (!UserDataStore.getGoogleAdid().isEmpty()) {
                devId = UserDataStore.getGoogleAdid();
            }
            UserDataStore.setDevId(devId);
        }
        params.put("devid", devId);
        params.put("googleAdId", UserDataStore.getGoogleAdid());
        params.put("androidid", AppContext.getAndroidId());
        params.put("gameid", SdkConfig.getInstance().gameId);
        params.put("pkgbnd", AppContext.getContext().getPackageName());
        params.put("sdkver", SdkConfig.getInstance().sdkVersion);
        params.put("os", SdkConfig.getInstance().osType);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("osver", Build.VERSION.RELEASE);
        params.put("exmodel", Build.MODEL);
        params.put("versioncode", AppContext.getVersionCode());
        params.put("pkgid", SdkConfig.getInstance().packageId);
        params.put("brand", Build.BRAND.toLowerCase());
        params.put("extend_id", UserDataStore.getAfPromotionId());
        params.put("extend_id_1", UserDataStore.getFirebasePromotionId());
        return params;
    }
}
