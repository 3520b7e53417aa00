/*
 * Pass/fail callback whose empty defaults let callers override only one.
 */
package com.pridevio;

public interface PassCallback {
    default void onPass() {
    }

    default void onFail() {
    }
}
