/*
 * Extends RequestCallback with two payment hooks that do nothing by default, so implementers
 * override only the ones they need.
 */
package com.pridevio;

import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;

public interface PayCallback2 extends RequestCallback {

    default void onPayStarted(PayBean payBean) {
    }

    default void onPayResult(PayBean payBean, PayResultBean payResultBean) {
    }
}
