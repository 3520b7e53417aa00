package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.callback.SDKCallback;

/**
 * Callbacks forwarded from the host activity and SDK entry points to a platform-specific
 * implementation. There are two families of lifecycle hooks: the ones taking Bundle, Intent or
 * Configuration carry the data, and the later single-argument ones only signal the event.
 */
public interface SdkLifecycleListener {
    String getName();

    void onInit(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntentEvent(Activity activity, Intent intent);

    void onConfigChanged(Activity activity, Configuration newConfig);

    void onCreateWithBundle(Activity activity, Bundle savedInstanceState);

    void pay(Activity activity, XJPayParams xjPayParams);

    void submitExtraData(Activity activity, XJUserExtraData xjUserExtraData);

    void bindAccount(Activity activity, BindStatusCallback bindStatusCallback);

    /**
     * The SDKCallback receives the result of initialisation; onInit takes no callback.
     */
    void initSdk(Activity activity, SDKCallback sdkCallback);

    void loginWithName(Activity activity, String loginName);

    void showNotice(Activity activity, boolean autoShow, String title, String content);

    String getVersion();

    void onLogin(Activity activity);

    void onSaveState(Activity activity, Bundle outState);

    void unbindAccount(Activity activity, BindStatusCallback bindStatusCallback);

    void onLogout(Activity activity);

    void switchAccount(Activity activity, BindStatusCallback bindStatusCallback);

    void onRestoreState(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity);

    void onConfigurationChanged(Activity activity);

    void onSaveInstanceState(Activity activity);

    void onRestoreInstanceState(Activity activity);

    void onWindowFocusChanged(Activity activity);

    void onRequestPermissionsResult(Activity activity);
}
