/*
 * Analytics reporting contract for the SDK, covering sign-up, login, role progress, purchases,
 * cart, tutorial and custom events. Most methods take the current Activity. FirebaseEventTracker
 * implements it, and initAnalytics has to run before the other methods there.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

public interface EventTracker {
    // 上报完成注册事件
    void logSignUp(Activity activity);

    // 初始化analytics
    void initAnalytics(Activity activity);

    // 上报登录事件
    void logLogin(Activity activity);

    // 给firebase设置userId
    void setUserId(String userId);

    // 上报角色数据
    void logExtraData(Activity activity, XJUserExtraData data);

    // 上报支付成功数据
    void logPurchase(Activity activity, PayBean bean);

    // 上报加入购物车事件
    void logAddToCart(Activity activity);

    // 发送自定义事件
    void logEvent(Activity activity, String eventName);

    void logTutorialComplete(Activity activity, boolean success, String
            tutorialId, String content);


    // 上报一组示例事件
    void logSampleEvents(Activity activity);
}
