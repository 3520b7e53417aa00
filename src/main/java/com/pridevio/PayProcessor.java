/*
 * Payment contract with no-op defaults, so an implementer overrides only the pay or payOrder path
 * it supports.
 */
package com.pridevio;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.bean.PayBean;

public interface PayProcessor {
    default void pay(XJPayParams params, PayCallback2 callback) {

    }

    default void payOrder(PayBean payBean, PayCallback2 callback) {

    }
}
