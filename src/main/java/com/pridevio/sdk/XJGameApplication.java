/*
 * Prepares SDK-wide state at process start: AppContext gets the application context first, then
 * API config, logger, SdkConfig and advertising-id loading follow.
 */
package com.pridevio.sdk;

import android.app.Application;

import com.pridevio.AdIdUtils;
import com.pridevio.ApiConfig;
import com.pridevio.AppContext;
import com.pridevio.Logger;
import com.pridevio.SdkConfig;

public class XJGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        ApiConfig.loadConfig(this);
        Logger.init(this);
        SdkConfig.getInstance().init(this);
        AdIdUtils.loadAdvertisingId(this);
    }
}
