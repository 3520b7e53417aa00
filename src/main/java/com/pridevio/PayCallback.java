/*
 * Payment callbacks for order creation and order notification, with the inherited onError for
 * failures.
 */
package com.pridevio;

import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;

public interface PayCallback extends ErrorCallback {
    void onCreateOrderSuccess(PayBean payBean);

    void onOrderNotifySuccess(PayBean payBean, PayResultBean payResultBean);
}
