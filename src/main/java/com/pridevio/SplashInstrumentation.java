/*
 * Intercepts activity creation so that, until the user has agreed to the terms, any activity the
 * system asks for is built as AgreementSplashActivity. The requested class name is kept in the
 * intent as mainActivityName. Once the terms are agreed, or if anything here throws, the requested
 * class is built as normal.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.pridevio.sdk.activity.AgreementSplashActivity;

public class SplashInstrumentation extends Instrumentation {
    public Instrumentation instrumentation;

    public SplashInstrumentation(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            // Sets the extras class loader to the one the system passed in, so extras can be read
            // with the app's classes.
            intent.setExtrasClassLoader(cl);
            intent.putExtra("mainActivityName", className);
            //隐私协议页
            if (!UserDataStore.isAgreed()) {
                return super.newActivity(cl, AgreementSplashActivity.class.getName(), intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after agreement, or after an exception in the block above, and builds the
        // activity that was originally requested.
        return super.newActivity(cl, className, intent);
    }
}
