package com.pridevio;

import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;

/**
 * Payment result callbacks, plus the error callback.
 */
public interface PayCallback extends ErrorCallback {
    void onPayResult(PayBean payBean);

    void onPayComplete(PayBean payBean, PayResultBean payResultBean);
}
