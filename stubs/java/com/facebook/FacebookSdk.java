// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK, facebook-core), not served here.
// Like the real one, sdkInitialize needs an application id and a client token set before it.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static volatile boolean initialized = false;
    private static volatile String applicationId;
    private static volatile String clientToken;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();
    private static volatile boolean autoLogAppEventsEnabled;
    private static volatile boolean advertiserIDCollectionEnabled;

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    /**
     * Only the setters' values count here and the context is ignored, while the SDK also reads the
     * application id and client token from the AndroidManifest.xml meta-data before it checks
     * them.
     */
    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set in the AndroidManifest.xml or set by calling FacebookSdk.setApplicationId before initializing the sdk.");
        }
        if (clientToken == null || clientToken.isEmpty()) {
            throw new FacebookException("A valid Facebook client token must be set in the AndroidManifest.xml or set by calling FacebookSdk.setClientToken before initializing the sdk.");
        }
        initialized = true;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        advertiserIDCollectionEnabled = flag;
    }
}
