// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), not served here.
// It keeps what is logged in memory instead of uploading it: each event as "name {param=value, ...}"
// (plus " user_id=<id>" once setUserId was called) in loggedEvents, so that tests can see them,
// and prints it on standard output.
// The app instance id is made once per install and kept in the app's preferences; the session id
// is the session's start time in seconds.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class FirebaseAnalytics {

    public static class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    public static class Param {
        public static final String LEVEL = "level";
        public static final String CHARACTER = "character";
        public static final String PRICE = "price";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String QUANTITY = "quantity";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String SUCCESS = "success";
    }

    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    private final SharedPreferences preferences;
    private final long sessionId = System.currentTimeMillis() / 1000;
    private String userId;

    private FirebaseAnalytics(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    public Task<String> getAppInstanceId() {
        String id = preferences.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }

    public Task<Long> getSessionId() {
        return Tasks.forResult(sessionId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String event = name + " " + values + (userId == null ? "" : " user_id=" + userId);
        loggedEvents.add(event);
        System.out.println("Firebase Analytics stand-in: " + event);
    }
}
