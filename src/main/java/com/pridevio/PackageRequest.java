/*
 * Request operations for report logs, package details and account login, each reporting through a
 * PackageDetailCallback whose methods all default to no-ops.
 */
package com.pridevio;

import com.pridevio.sdk.XJUserExtraData;

public interface PackageRequest {

    void requestReportLog(XJUserExtraData userExtraData, PackageDetailCallback callback);

    void requestPackagesDetail(PackageDetailCallback callback);

    void requestAccountLogin(String accountName, String password, PackageDetailCallback callback);

}
