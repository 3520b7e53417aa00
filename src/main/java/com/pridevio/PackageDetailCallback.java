/*
 * Result callback for package requests; every method has an empty default, so implementers
 * override only what they need.
 */
package com.pridevio;

import com.pridevio.sdk.bean.PackageDetailBean;

public interface PackageDetailCallback extends RequestCallback {

    default void onFail() {
    }

    default void onSuccess(PackageDetailBean packageDetailBean) {
    }

    default void onMessage(String message) {
    }
}
