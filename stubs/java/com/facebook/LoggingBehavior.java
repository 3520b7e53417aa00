// Stand-in for com.facebook.LoggingBehavior (Facebook Android SDK, facebook-core), not served here.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
