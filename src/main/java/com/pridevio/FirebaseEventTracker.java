/*
 * Sends analytics events to Firebase Analytics through one shared instance returned by
 * getInstance. initAnalytics must run first, because it assigns the analytics field that every
 * other method calls. It also fetches the app instance id in the background and stores it with
 * UserDataStore. logExtraData and logPurchase each send a standard or named event, then a second
 * event whose name carries the level or the amount. logSampleEvents fires a fixed batch of the
 * same event names with made-up values.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

import java.math.BigDecimal;
import java.util.Currency;

public class FirebaseEventTracker implements EventTracker{

    /**
     * Created when the class loads; getInstance returns this same object on every call.
     */
    public static final FirebaseEventTracker firebaseEventTracker = new
            FirebaseEventTracker();

    /**
     * Stays null until initAnalytics runs, so that call has to come before any logging method.
     */
    public FirebaseAnalytics analytics;

    public static FirebaseEventTracker getInstance() {
        return firebaseEventTracker;
    }

    @Override
    public void logAddToCart(Activity activity) {
        Bundle bundle =new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART,bundle);
    }

    @Override
    public void logSignUp(Activity activity) {

        Bundle bundle =new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP,bundle);

    }

    @Override
    public void initAnalytics(Activity activity) {
        analytics=FirebaseAnalytics.getInstance(activity);
        // The id arrives later on a completion callback, so it may not be saved yet when
        // initAnalytics returns; on failure only the exception is logged and nothing is stored.
        analytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()){
                    String appInstanceId = task.getResult();
                    UserDataStore.saveFirebasePromotionId(appInstanceId);
                    Logger.error("getAppInstanceId:"+ appInstanceId);
                }else {
                    Logger.error("getAppInstanceId:"+ task.getException());
                }
            }
        });
    }

    @Override
    public void logLogin(Activity activity) {
        Bundle bundle =new Bundle();
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN,bundle);

    }

    @Override
    public void setUserId(String userId) {
        analytics.setUserId(userId);
    }

    @Override
    public void logExtraData(Activity activity, XJUserExtraData data) {
        Bundle bundle=new Bundle();
        // Level and role id go into the bundle for every data type, but only the four cases below
        // send it.
        bundle.putLong(FirebaseAnalytics.Param.LEVEL,data.getRoleLevel());
        bundle.putString(FirebaseAnalytics.Param.CHARACTER,data.getRoleID());
        // Data types other than the four listed fall through the switch and log no event.
        switch (data.getDataType()){
            case XJUserExtraData.TYPE_SELECT_SERVER:
                analytics.logEvent("select_server",bundle);
                break;
            case XJUserExtraData.TYPE_CREATE_ROLE:
                analytics.logEvent("create_role",bundle);
                break;
            case XJUserExtraData.TYPE_ENTER_GAME:
                analytics.logEvent("enter_game",bundle);
                break;
            case XJUserExtraData.TYPE_LEVEL_UP:
                analytics.logEvent("level_up",bundle);
                // A level-up sends the generic level_up event and, for levels 4 to 7, a second
                // per-level event with the same bundle.
                logLevelUp(data.getRoleLevel(),bundle);
                break;
        }

    }

    /**
     * Writes the session id, or the failure, to the log once the background lookup completes;
     * nothing is sent to analytics.
     */
    public void logSessionId() {
        analytics.getSessionId().addOnCompleteListener(new OnCompleteListener<Long>() {
            @Override
            public void onComplete(Task<Long> task) {
                if (task.isSuccessful ()) {
                    Logger.error("getSessionId:"+ task.getResult ().longValue());
                } else {
                    Logger.error("getSessionId:"+ task.getException ());
                }
            }
        });
    }

    /**
     * Example: level 5 sends level_up_5, while level 3 or 8 sends nothing extra.
     */
    public final void logLevelUp(int level, Bundle bundle) {
        // 根据等级上报特定的event
        if ( level>= 4 && level <= 7){
            analytics.logEvent("level_up_"+level, bundle);
        }
    }



    @Override
    public void logPurchase(Activity activity, PayBean bean) {
        // 求现价
        BigDecimal bigDecimal = new BigDecimal(bean.getMoney()).movePointLeft(2);
        // Money is in cents, so 499 becomes the value 4.99. The currency is always "USD", the code
        // that Currency.toString returns.
        Bundle bundle=new Bundle();
        // movePointLeft(2) shifts the cents exactly in decimal, so the only rounding is the final
        // conversion to double.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE,
                bigDecimal.doubleValue());
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, String.valueOf
                (Currency.getInstance("USD")));
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        // The order number becomes the transaction id, which ties the event to one payment.
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, bean.getOut_trade_no());
        analytics.logEvent(FirebaseAnalytics.Event.PURCHASE,bundle);  // 标准事件上报

        // 非标准事件上报,按总价上报事件
        String eventName = "purchase_"+ bean.getMoney();
        // The same bundle goes with a second event named by the raw cent amount, e.g. purchase_499
        // for a value of 4.99.
        analytics.logEvent(eventName, bundle);

    }

    @Override
    public void logEvent(Activity activity, String eventName) {
        Bundle bundle =new Bundle();
        analytics.logEvent(eventName,bundle);
    }

    @Override
    public void logTutorialComplete(Activity activity, boolean success, String
            tutorialId, String content) {
        Bundle bundle =new Bundle();
        bundle.putBoolean(FirebaseAnalytics.Param.SUCCESS,success);
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE,bundle);
    }

    @Override
    public void logSampleEvents(Activity activity) {
        // A null bundle sends the event with no parameters.
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);


        // Amounts are in cents, as in logPurchase, so each one yields a PURCHASE event and a
        // purchase_<cents> event; e.g. 1499 gives purchase_1499 with price 14.99.
        int[] moneyLevels = new int[]{99, 199,299,499,999,1499,1999,2999,4999,9999};
        for (int money: moneyLevels ){
            BigDecimal bigDecimal = new BigDecimal(money).movePointLeft(2);
            Bundle bundle=new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, String.valueOf
                    (Currency.getInstance("USD")));
            bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
            // Uses the current time in milliseconds as the transaction id, so loop passes within
            // the same millisecond share an id.
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, System.currentTimeMillis()+"");
            // Unlike logPurchase, this sends the amount as a PRICE string and no VALUE.
            bundle.putString(FirebaseAnalytics.Param.PRICE,
                    String.valueOf(bigDecimal));
            analytics.logEvent(FirebaseAnalytics.Event.PURCHASE,bundle);  // 标准事件上报

            // 非标准事件上报,按总价上报事件
            String eventName = "purchase_"+ money;
            analytics.logEvent(eventName, bundle);

        }


        // These names match those sent by logExtraData and logLevelUp, each here with level 1 and
        // a fixed role id.
        String [] roleEvents ={"select_server","create_role","enter_game","level_up", "level_up_4", "level_up_5",
        "level_up_6","level_up_7"};
        for(String item: roleEvents){
            Bundle bundle = new Bundle();
            bundle.putLong(FirebaseAnalytics.Param.LEVEL,1);
            bundle.putString(FirebaseAnalytics.Param.CHARACTER,
                    "11111111");
            analytics.logEvent(item,bundle);
        }

        Bundle bundle=new Bundle();
        bundle.putBoolean(FirebaseAnalytics.Param.SUCCESS,true);
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE,bundle);

        // The retention names are sent with no parameters; no other method in this class sends
        // them.
        String [] retentionEvents={"login_2_retention", "login_3_retention", "login_4_retention"};
        for (String item: retentionEvents){
            analytics.logEvent(item, null);
        }

        analytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, null);

    }
}
