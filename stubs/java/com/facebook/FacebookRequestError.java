// Stand-in for com.facebook.FacebookRequestError (Facebook Android SDK, facebook-core), not served here:
// the type of GraphResponse.getError(); the code only checks it for null.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + errorMessage + "}";
    }
}
