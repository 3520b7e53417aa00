package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {
    public final List<AnalyticsTracker> trackers = new ArrayList<>();

    public AnalyticsManager() {
        addTracker(CommonTracker.getInstance());
        addTracker(AppsFlyerTracker.getInstance());
    }



    // Holder class for lazy loading
    public static class InstanceHolder{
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
    public void addTracker(AnalyticsTracker tracker) {
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }


    public void trackLogin(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackLogin(activity);
            }
        }
    }

    public void trackCheckout(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackCheckout(activity);
            }
        }
    }
    public void trackAuxEvent(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackAuxEvent(activity);
            }
        }
    }

    public void trackRegistration(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackRegistration(activity);
            }
        }
    }

    public void initSdk(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.initAppsFlyer(activity);
        }
    }

    public void setUserId(String userId) {
            for (AnalyticsTracker tracker : trackers) {
                tracker.setCustomerUserId2(userId);
        }
    } // 处理用户数据event
    public void trackUserData(Activity activity, XJUserExtraData data) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackUserData(activity, data);
            }
        }
    }

    public void trackPurchase(Activity activity, PayBean payBean) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackPurchase(activity, payBean);
            }
        }
    }

    public void trackStringEvent(Activity activity, String event) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackStringEvent(activity, event);
            }
        }
    }

    public void trackTutorial(Activity activity,boolean bool,String id,String content) {
        for (AnalyticsTracker tracker : trackers) {
            if ("1".equals(SdkSession.getInstance().getPackageDetail().getAFReport())) {
                tracker.trackTutorial(activity, bool, id, content);
            }
        }
    }


}
