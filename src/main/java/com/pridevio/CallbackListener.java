/*
 * Callbacks for log reports and package details; both success methods default to doing nothing.
 */
package com.pridevio;

import com.pridevio.sdk.bean.PackageDetailBean;

public interface CallbackListener extends ErrorCallback {
    default void onReportLogSuccess() {

    }
    default void onPackagesDetailSuccess(PackageDetailBean packageDetailBean){
    }

}
