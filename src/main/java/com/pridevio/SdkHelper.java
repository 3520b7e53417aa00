/*
 * Static helpers for the SDK. They open the social links configured in the session's package
 * detail, collect device, app and role fields into a request parameter map, and turn such maps
 * into URL-encoded query strings. They also keep a persistent device id and submit a payment whose
 * result is reported or retried. Parameter building reads SdkSession, SdkConfig, UserDataStore and
 * AppContext, so those must be initialized first.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridevio.sdk.bean.PackageDetailBean;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SdkHelper {

    public static void openDiscord(Activity activity) {
        String url = SdkSession.getInstance().getPackageDetail().getSocial().getDiscord();
        // A null or empty Discord link only shows a toast. Otherwise the link opens with
        // ACTION_VIEW in whatever app handles it.
        if (TextUtils.isEmpty(url)) {
            CustomToast.makeText(activity, "Please check social media settings", Toast.LENGTH_LONG).show();
        } else {
            if (!url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        }
    }

    public static void openFacebook(Activity activity) {
        String url = SdkSession.getInstance().getPackageDetail().getSocial().getFacebook();
        if (TextUtils.isEmpty(url)) {
            CustomToast.makeText(activity, "Please check social media settings", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (url.startsWith("https://www.facebook.com/")) {
                String pageID = url.substring(25); // 提取页面ID部分
                intent.setData(Uri.parse("fb://page/" + pageID));
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    intent.setData(Uri.parse(url));
                }
            } else {
                intent.setData(Uri.parse(url));
            }
            activity.startActivity(intent);
        }
    }

    public static void openLine(Activity activity) {
        String url = SdkSession.getInstance().getPackageDetail().getSocial().getLine();
        if (TextUtils.isEmpty(url)) {
            CustomToast.makeText(activity, "Please check social media settings", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
                if (url.startsWith("https://line.me/ti/p/")) {
                    String contactId = url.substring(21);
                    intent.setData(Uri.parse("line://ti/p/" + contactId));
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        intent.setData(Uri.parse(url));
                    }
                }else{
                    intent.setData(Uri.parse(url));
                }
            activity.startActivity(intent);
        }
    }

    /**
     * Joins every parameter as key=value& in HashMap order, which is unspecified. It then appends
     * after_notice as JSON and URL-encodes the whole string at once, so the separators are escaped
     * too: "a=1&b=2" becomes "a%3D1%26b%3D2".
     */
    public static String buildQueryString() {
        HashMap<String, Object> params = buildParams();
        StringBuilder paramsBuilder = new StringBuilder();

        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            paramsBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        PackageDetailBean.AfterNotice afterNotice = SdkSession.getInstance().getPackageDetail().getAfter_notice();
        // The JSON comes from a new AfterNotice built from just state, close and close_time, not
        // from the session's own object.
        PackageDetailBean.AfterNotice copyAfterNotice = new PackageDetailBean.AfterNotice(afterNotice.getState(), afterNotice.getClose(), afterNotice.getClose_time());
        // Appended last, so the & left by the loop separates it and no trailing separator remains.
        paramsBuilder.append("after_notice").append("=").append(GsonUtils.toJson(copyAfterNotice));
        return urlEncode(paramsBuilder.toString());
    }

    public static String buildEncodedParams() {
        return toEncodedQuery(buildParams());
    }

    /**
     * A null or empty map gives "". Otherwise pairs are joined with & in map order and values go
     * through String.valueOf, so a null value becomes "null". The trailing & is cut and the result
     * is URL-encoded as one string. It works like buildQueryString but without after_notice.
     */
    public static String toEncodedQuery(HashMap<String, Object> params) {
        String queryString = "";
        if (params != null) {
            StringBuilder paramsBuilder = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> paramEntry = iterator.next();
                String key = paramEntry.getKey();
                Object value = paramEntry.getValue();
                paramsBuilder.append(key).append("=").append(String.valueOf(value)).append("&");
            }
            queryString = paramsBuilder.toString();
            if (!queryString.isEmpty()) {
                queryString = queryString.substring(0, queryString.lastIndexOf("&"));
            }
        }
        if (!TextUtils.isEmpty(queryString)) {
            return urlEncode(queryString);
        } else {
            return "";
        }
    }

    /**
     * Builds a fresh map on each call. Several values are sent under two keys: model and exmodel,
     * lang and language, sdkver and sdkInt, osver and relese.
     */
    public static HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("devid", getDeviceId());
        params.put("googleAdId", UserDataStore.getGoogleAdid());
        params.put("androidid", AppContext.getAndroidId());
        params.put("gameid", SdkConfig.getInstance().gameId);
        params.put("pkgbnd", AppContext.getContext().getPackageName());
        params.put("sdkver", SdkConfig.getInstance().sdkVersion);
        params.put("os", SdkConfig.getInstance().osType);
        params.put("lang", Locale.getDefault().getLanguage());
        String version = Build.VERSION.RELEASE;
        params.put("osver", version);
        String deviceModel = Build.MODEL;
        params.put("exmodel", deviceModel);
        params.put("versioncode", AppContext.getVersionCode());
        params.put("adid", SdkConfig.getInstance().adId);
        params.put("pkgid", SdkConfig.getInstance().packageId);
        params.put("extend_id", UserDataStore.getAfPromotionId());
        params.put("extend_id_1", UserDataStore.getFirebasePromotionId());
        params.put("uid", SdkSession.getInstance().getUser().getUid());
        // Real role and server fields are sent only when a role id is set. Otherwise each is "0",
        // so the keys are always present.
        if (!TextUtils.isEmpty(SdkSession.getInstance().getUserExtraData().getRoleID())){
            params.put("roleId", SdkSession.getInstance().getUserExtraData().getRoleID());
            params.put("roleName", SdkSession.getInstance().getUserExtraData().getRoleName());
            params.put("roleLevel", SdkSession.getInstance().getUserExtraData().getRoleLevel());
            params.put("roleCreateTime", SdkSession.getInstance().getUserExtraData().getRoleCreateTime());
            params.put("serverId", SdkSession.getInstance().getUserExtraData().getServerID());
            params.put("serverName", SdkSession.getInstance().getUserExtraData().getServerName());
            params.put("sex", SdkSession.getInstance().getUserExtraData().getGender());
        }else {
            params.put("roleId", "0");
            params.put("roleName", "0");
            params.put("roleLevel", "0");
            params.put("roleCreateTime", "0");
            params.put("serverId", "0");
            params.put("serverName", "0");
            params.put("sex", "0");
        }

        params.put("brand", Build.BRAND);
        params.put("model", deviceModel);
        // Sent as "{width,height}", for example "{1080,2400}".
        params.put("screenResolution", "{" + ScreenUtils.getScreenWidth() + "," + ScreenUtils.getScreenHeight() + "}");
        params.put("language", Locale.getDefault().getLanguage());
        params.put("sdkInt", SdkConfig.getInstance().sdkVersion);
        params.put("relese", version);
        return params;
    }

    /**
     * Returns the stored id when there is one. Otherwise it starts from AppContext's device id,
     * which is replaced by the Android id if that is non-empty, or else by the Google advertising
     * id if that is non-empty. The result is stored, so later calls return it even if those
     * sources change.
     */
    public static String getDeviceId() {
        String deviceId = UserDataStore.getDevId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppContext.getDeviceId();
            String androidId = AppContext.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                deviceId = androidId;
            } else if (!UserDataStore.getGoogleAdid().isEmpty()) {
                deviceId = UserDataStore.getGoogleAdid();
            }
            UserDataStore.setDevId(deviceId);
        }
        return deviceId;
    }

    /**
     * Every Java platform must support UTF-8, so the empty-string fallback is not expected to be
     * reached. URLEncoder turns spaces into "+".
     */
    public static String urlEncode(String content) {
        try {
            return URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Submits the order through AccountRequest. Only PayCallback2's result hook is overridden, so
     * onPayStarted does nothing here.
     */
    public static void startPay(Activity activity, PayBean payBean) {
        new AccountRequest().payOrder(payBean, new PayCallback2() {
            @Override
            public void onPayResult(PayBean payBean, PayResultBean payResultBean) {
                // The result handling runs through TaskScheduler.retryWithLimit, keyed by the
                // order's out_trade_no. resetRetryCount clears that same key on success.
                TaskScheduler.retryWithLimit(payBean.getOut_trade_no(), new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 counts as paid, and the purchase is reported to Facebook and
                        // analytics. Any other status submits the same order again through
                        // startPay.
                        if(payResultBean.getStatus() == 1) {
                            FacebookLogin.getSharedInstance().reportPurchase(payBean);
                            AnalyticsManager.getInstance().trackPurchase(activity, payBean);
                            TaskScheduler.resetRetryCount(payBean.getOut_trade_no());
                        }else {
                            startPay(activity, payBean);
                        }
                    }
                }, new PassCallback() {
                    @Override
                    public void onFail() {
                        // On the failure path, the stored pay order for the current uid and this
                        // out_trade_no is removed.
                        UserDataStore.removePayOrder(SdkSession.getInstance().getUser().getUid(), payBean.getOut_trade_no());
                    }
                });
            }
        });
    }
}
