/*
 * Operations that load package details, check Play Integrity for a username and password, and send
 * a report log, each answering a CallbackListener.
 */
package com.pridevio;

import com.pridevio.sdk.XJUserExtraData;

public interface PackageHandler {

    void loadPackagesDetail(CallbackListener listener);

    void verifyPlayIntegrity(String username, String password, CallbackListener listener);

    void loadReportLog(XJUserExtraData userExtraData, CallbackListener listener);
}
