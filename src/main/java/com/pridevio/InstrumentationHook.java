/*
 * Replaces the Instrumentation held by Android's ActivityThread with a SplashInstrumentation built
 * around the original. The framework then routes its activity lifecycle calls through the new
 * object. The hidden members are reached by reflection.
 */
package com.pridevio;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationHook {

    public static final String TAG = "Hooker";

    public static void installHook() {
        try {
            // 1. 获取ActivityThread的currentActivityThread方法
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so the object passed to invoke below is ignored.
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);

            // 2. 获取currentActivityThread方法返回的ActivityThread
            Object activityThread = currentActivityThreadMethod.invoke(activityThreadClass);

            // 3. 获取ActivityThread的mInstrumentation字段
            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            // The original instance is kept and passed to the new object's constructor.
            Instrumentation mInstrumentation = (Instrumentation) mInstrumentationField.get(activityThread);

            // 4. 创建自定义的Instrumentation对象
            Instrumentation customInstrumentation = new SplashInstrumentation(mInstrumentation);

            // 5. 设置自定义的Instrumentation对象
            mInstrumentationField.set(activityThread, customInstrumentation);
        } catch (Exception e) {
            // Any reflection failure is only logged, which leaves the original Instrumentation in
            // place.
            e.printStackTrace();
        }
    }
}
