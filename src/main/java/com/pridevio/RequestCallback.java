/*
 * Request result callback whose methods default to doing nothing, so implementers override only
 * what they need.
 */
package com.pridevio;

public interface RequestCallback {

    default void onFailure(String message) {
    }

    default void onSuccess() {
    }
}
