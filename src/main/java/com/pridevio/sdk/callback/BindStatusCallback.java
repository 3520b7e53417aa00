/*
 * Reports an account bind's result: a token on success, otherwise an error message.
 */
package com.pridevio.sdk.callback;

import com.pridevio.sdk.XJToken;

public interface BindStatusCallback {
    void onSuccess(XJToken xjToken);

    void onFailure(String errorMessage);
}
