/*
 * Fans analytics calls out to a list of EventTracker back ends. A lazily built singleton holds the
 * list and registers the Firebase and AppsFlyer trackers in its constructor. initSdk and setUserId
 * reach every tracker unconditionally. Each event method forwards only when the session's package
 * detail reports the AF report flag as "1". The flag is read again for each tracker on every call,
 * so a change takes effect on the next event.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {
    /**
     * Ordered and free of duplicates; calls reach trackers in the order they were added.
     */
    public final List<EventTracker> trackers = new ArrayList<>();

    public AnalyticsManager() {
        addTracker(FirebaseEventTracker.getInstance());
        addTracker(AppsFlyerTracker.getInstance());
    }



    // Holder class for lazy loading
    public static class InstanceHolder{
        /**
         * The JVM initializes this field only when InstanceHolder is first loaded, on the first
         * getInstance call, and class initialization makes that thread-safe without explicit
         * locks.
         */
        public static final AnalyticsManager INSTANCE = new AnalyticsManager();
        public static AnalyticsManager getInstance() {
            return INSTANCE;
        }
    }

    // Public method to provide access to the single instance
    public static AnalyticsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // Method to add a tracker
    public void addTracker(EventTracker tracker) {
        // Null trackers and ones already in the list (compared by equals) are ignored, so adding
        // the same instance twice has no effect.
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }


    public void trackLogin(Activity activity) {
        for (EventTracker tracker : trackers) {
            // Comparing with "1".equals lets a null flag count as off instead of throwing.
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logLogin(activity);
            }
        }
    }

    public void trackCheckout(Activity activity) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logAddToCart(activity);
            }
        }
    }
    public void trackSignUp(Activity activity) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logSignUp(activity);
            }
        }
    }

    public void trackSampleEvents(Activity activity) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logSampleEvents(activity);
            }
        }
    }

    public void initSdk(Activity activity) {
        for (EventTracker tracker : trackers) {
            // Runs for every tracker regardless of the report flag, so each SDK is set up even
            // when event reporting is off.
            tracker.initAnalytics(activity);
        }
    }

    public void setUserId(String userId) {
            for (EventTracker tracker : trackers) {
                tracker.setUserId(userId);
        }
    } // 处理用户数据event
    /**
     * XJUserExtraData carries the data type that a tracker switches on to choose an event name;
     * see AppsFlyerTracker.logExtraData.
     */
    public void trackUserData(Activity activity, XJUserExtraData data) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logExtraData(activity, data);
            }
        }
    }

    public void trackPurchase(Activity activity, PayBean payBean) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logPurchase(activity, payBean);
            }
        }
    }

    public void trackStringEvent(Activity activity, String event) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logEvent(activity, event);
            }
        }
    }

    public void trackTutorial(Activity activity,boolean success,String id,String content) {
        for (EventTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.logTutorialComplete(activity, success, id, content);
            }
        }
    }


}
