// Stand-in for com.facebook.HttpMethod (Facebook Android SDK, facebook-core), not served here.
package com.facebook;

public enum HttpMethod {
    DELETE
}
