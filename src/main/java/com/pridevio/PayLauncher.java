/*
 * Contract for starting a payment, either from pay parameters or from an existing order, with
 * results reported through PayCallback.
 */
package com.pridevio;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.bean.PayBean;

public interface PayLauncher {
    void pay(XJPayParams params,PayCallback callback);

    void payOrder(PayBean payBean, PayCallback callback);
}
