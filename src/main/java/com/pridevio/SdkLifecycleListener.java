/*
 * Declares the hooks an SDK implementation supplies: Activity lifecycle and result callbacks
 * relayed from the host activity, and user-facing actions such as login, payment, account binding,
 * exit and the personal and support centres. Every method except getPkgId and getDevId receives
 * the current Activity. bindGoogleAccount, bindPlatformAccount and bindFacebookAccount report
 * their outcome through a BindStatusCallback rather than a return value.
 */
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
 * implementation. Each method that XJAPI calls is named after the XJAPI method that calls it.
 */
public interface SdkLifecycleListener {
    String getPkgId();

    void showPrivacyPolicy(Activity activity);

    /**
     * Takes the same arguments as the Activity callback of the same name, with the activity first;
     * the other on-prefixed methods follow this pattern.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Unlike the binding methods, this takes no callback, so its result is not returned through
     * this method.
     */
    void pay(Activity activity, XJPayParams xjPayParams);

    void submitExtraData(Activity activity, XJUserExtraData xjUserExtraData);

    void bindGoogleAccount(Activity activity, BindStatusCallback bindStatusCallback);

    /**
     * The SDKCallback receives the result of initialisation.
     */
    void initSdk(Activity activity, SDKCallback sdkCallback);

    void openSocialMediaPage(Activity activity, String name);

    void beginnerTutorialEvent(Activity activity, boolean isEnabled, String serverId, String xjUid);

    String getDevId();

    void onStop(Activity activity);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void bindPlatformAccount(Activity activity, BindStatusCallback bindStatusCallback);

    void switchAccount(Activity activity);

    void bindFacebookAccount(Activity activity, BindStatusCallback bindStatusCallback);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void exit(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void handleIntent(Activity activity);

    void onWindowFocusChanged(Activity activity);

    void login(Activity activity);

    void personalCenter(Activity activity);

    void customerServiceCenter(Activity activity);

    void onResume(Activity activity);

    void logout(Activity activity);

    void onDestroy(Activity activity);

    void bindAccountPage(Activity activity);
}
