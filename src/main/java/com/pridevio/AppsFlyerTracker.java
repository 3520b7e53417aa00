/*
 * Implements EventTracker on top of the AppsFlyer SDK singleton. initAnalytics sets debug logging
 * from app metadata, initializes and starts the SDK with the stored key, then saves the AppsFlyer
 * device id into UserDataStore. The event methods map calls to AppsFlyer event names with optional
 * value maps. Sign-up, purchase and generic string events do nothing here. logSampleEvents sends a
 * fixed batch covering every event type.
 */
package com.pridevio;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker implements EventTracker {
    /**
     * Eager singleton, created when the class loads.
     */
    public static AppsFlyerTracker INSTANCE = new AppsFlyerTracker();
    public final String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";

    public static AppsFlyerTracker getInstance() {
        return INSTANCE;
    }


    @Override
    public void setUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    @Override
    public void initAnalytics(Activity context) {
        AppsFlyerLib.getInstance().setDebugLog(AppMetaDataUtil.isOpenLogEnabled(context));
        AppsFlyerLib.getInstance().init(appsFlyerKey, null,context);
        AppsFlyerLib.getInstance().start(context, appsFlyerKey, createRequestListener());
        // getAppsFlyerUID is read right after start and stored as the AF promotion id, then read a
        // second time only for the log line.
        UserDataStore.saveAfPromotionId(AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        Logger.error("getAppsFlyerUID:" + AppsFlyerLib.getInstance().getAppsFlyerUID(context));
    }

    @Override
    public void logLogin(Activity context) {
        // No event values are sent; the listener only logs success or the error code.
        AppsFlyerLib.getInstance().logEvent(context,"af_login",null,createRequestListener());
    }

    @Override
    public void logSignUp(Activity context) {

    }

    @Override
    public void logExtraData(Activity context,XJUserExtraData data) {

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_level", data.getRoleLevel());
        eventValues.put("af_customer_user_id", data.getRoleID());
        // The data type selects one of four event names; any other type sends nothing, though the
        // af_level and af_customer_user_id map is still built first.
        switch (data.getDataType()){
            case XJUserExtraData.TYPE_SELECT_SERVER:

                AppsFlyerLib.getInstance().logEvent(context,"select_server",eventValues,createRequestListener());
                break;
            case XJUserExtraData.TYPE_CREATE_ROLE:
                AppsFlyerLib.getInstance().logEvent(context,"create_role",eventValues,createRequestListener());
                break;
            case XJUserExtraData.TYPE_ENTER_GAME:
                AppsFlyerLib.getInstance().logEvent(context,"enter_game",eventValues,createRequestListener());
                break;
            case XJUserExtraData.TYPE_LEVEL_UP:
                AppsFlyerLib.getInstance().logEvent(context,"af_level_achieved",eventValues,createRequestListener());
                break;
            default: break;
        }

    }



    @Override
    public void logPurchase(Activity context, PayBean payBean) {

    }

    @Override
    public void logAddToCart(Activity context) {
        AppsFlyerLib.getInstance().logEvent(context,"af_initiated_checkout",null,createRequestListener());
    }

    @Override
    public void logEvent(Activity activity, String eventName) {

    }

    @Override
    public void logTutorialComplete(Activity context, boolean afSuccess, String afTutorialId, String afContent) {
        Map<String, Object> map = new HashMap<>();
        map.put("af_success",afSuccess);
        map.put("af_tutorial_id",afTutorialId);
        map.put("af_content",afContent);
        // Unlike most methods here, this call passes no request listener, so its success or
        // failure is not logged.
        AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", map);
    }

    @Override
    public void logSampleEvents(Activity context) {
        AppsFlyerLib.getInstance().logEvent(context,"af_complete_registration",null);
        AppsFlyerLib.getInstance().logEvent(context,"af_login",null);
        int[] moneyLevels = {99, 199, 299, 499, 999,1499, 1999, 2999, 4999, 9999};//支付
        int money = 0;
        // The bound 10 matches the ten entries of moneyLevels.
        for(int i = 0; i < 10; i++){
            money = moneyLevels[i];

            // Prices are in cents: movePointLeft(2) turns 499 into 4.99, sent as af_revenue with
            // currency USD.
            BigDecimal logPrice = new BigDecimal(money).movePointLeft(2);

            Map eventValue = new HashMap();
            eventValue.put("af_currency", Currency.getInstance("USD"));
            eventValue.put("af_quantity", 1);
            // Each order id is the current time in milliseconds as a string.
            eventValue.put("af_order_id", System.currentTimeMillis()+"");
            eventValue.put("af_revenue",logPrice);
            AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
            // Each price is sent twice, as af_purchase and as a tiered name such as
            // af_purchase_499, both with the same value map.
            AppsFlyerLib.getInstance().logEvent(context,"af_purchase" + "_" + money,eventValue);

        }

        String[] gameStats = {"select_server", "create_role", "enter_game", "af_level_achieved", "af_level_achieved_4", "af_level_achieved_5",
                "af_level_achieved_6", "af_level_achieved_7"};//所有用户行为
        for(int i = 0; i < gameStats.length; i++){
            String event = gameStats[i];
            Map map = new HashMap();
            // Every game-stage event uses level 1 and the same fixed user id instead of real role
            // data.
            map.put("af_level",1);
            map.put("af_customer_user_id","11111111");
            AppsFlyerLib.getInstance().logEvent(context,event,map);
        }

        Map map = new HashMap();
        map.put("af_success",true);
        AppsFlyerLib.getInstance().logEvent(context,"af_tutorial_completion",map);//教程完成
        String[] keepValues = {"af_day2_retention", "af_day3_retention", "af_day4_retention"};//次留
        for(int i = 0; i < keepValues.length; i++){
            String event = keepValues[i];
            AppsFlyerLib.getInstance().logEvent(context,event,null);
        }
        AppsFlyerLib.getInstance().logEvent(context,"af_initiated_checkout",null);

    }

    /**
     * Builds a new listener on each call; it only logs, so request results are not retried or
     * passed back to callers.
     */
    public final AppsFlyerRequestListener createRequestListener() {
        return new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.info("Appsflyer onSuccess");

            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // Only the numeric code is passed to the format; errorDesc is not logged.
                Logger.info("Appsflyer onError:%s", errorCode);
            }
        };
    }

}
