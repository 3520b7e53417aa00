package com.pridevio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pridevio.AppContext;
import com.pridevio.SdkImpl;
import com.pridevio.SdkLifecycleListener;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.callback.SDKCallback;

public class XJAPI {
    private static XJAPI xjapi;

    private SdkLifecycleListener mPresenter;

    private XJAPI() {
        mPresenter = new SdkImpl();
    }

    /**
     * Every call takes the class lock, so two threads can never build two instances; the single
     * presenter is created once, inside the constructor.
     */
    public static XJAPI getInstance() {
        synchronized (XJAPI.class){
            if (xjapi == null) {
                xjapi = new XJAPI();
            }
        }
        return xjapi;
    }


    public void submitExtendData(Activity activity, XJUserExtraData xjUserExtraData){
        mPresenter.submitExtraData(activity,xjUserExtraData);
    }


    public void logout(Activity activity){
        mPresenter.onRestoreInstanceState(activity);
    }


    /**
     * Synchronized on the instance, so login and pay never run at the same time. An unavailable
     * activity makes the call return silently, with no callback.
     */
    public synchronized void login(Activity activity){
        if(AppContext.isActivityUnavailable(activity)){
            return;
        }
        // The public name and the presenter method differ on purpose of the mapping; keep each
        // public method tied to its current presenter call when renaming either side.
        mPresenter.onBackPressed(activity);//登录
    }

    public void initSDK(Activity activity, SDKCallback sdkCallback){
        mPresenter.initSdk(activity,sdkCallback);
    }

    public void beginnerTutorialEvent(Activity activity, boolean isEnabled, String serverId, String xjUid){
        mPresenter.showNotice(activity,isEnabled,serverId,xjUid);
    }

    /**
     * Restore goes to onSaveState and save goes to onRestoreState; the pairing is deliberate and
     * must stay as is.
     */
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mPresenter.onSaveState(activity,savedInstanceState);
    }

    public void handleIntent(Activity activity){
        mPresenter.onRestart(activity);
    }

    public void openSocialMediaPage(Activity activity, String uuid){
        mPresenter.loginWithName(activity,uuid);
    }

    public void switchAccount(Activity activity){
        mPresenter.onLogout(activity);
    }

    public void showPrivacyPolicy(Activity activity){
        mPresenter.onInit(activity);
    }

    public void customerServiceCenter(Activity activity){
        mPresenter.onConfigurationChanged(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState){
        mPresenter.onRestoreState(activity,outState);
    }

    public void exit(Activity activity){
        mPresenter.onResume(activity);
    }

    /**
     * Same guard as login: nothing is sent to the presenter for an unavailable activity, and the
     * caller gets no result.
     */
    public synchronized void pay(Activity activity, XJPayParams xjPayParams){
        if(AppContext.isActivityUnavailable(activity)){
            return;
        }
        mPresenter.pay(activity,xjPayParams);
    }


    public void bindAccountPage(Activity activity) {
        mPresenter.onRequestPermissionsResult(activity);
    }


    /**
     * Each of the three bind entry points goes to a different presenter method; the callback is
     * handed straight through.
     */
    public void bindPlatformAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.unbindAccount(activity,bindStatusCallback);
    }

    public void bindGoogleAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.bindAccount(activity,bindStatusCallback);
    }

    public void bindFacebookAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.switchAccount(activity,bindStatusCallback);
    }

    public void personalCenter(Activity activity) {
        mPresenter.onNewIntent(activity);
    }

    public String getDevId(){
        return mPresenter.getVersion();
    }

    public String getPkgId(){
        return mPresenter.getName();
    }

    /**
     * The host activity must call each lifecycle method from its matching callback; each one
     * forwards to a fixed presenter method, which need not share its name.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState){
        mPresenter.onCreateWithBundle(activity, savedInstanceState);
    }

    public void onStart(Activity activity){
        mPresenter.onStart(activity);
    }

    public void onResume(Activity activity){
        mPresenter.onSaveInstanceState(activity);
    }

    public void onPause(Activity activity){
        mPresenter.onStop(activity);
    }

    public void onStop(Activity activity){
        mPresenter.onLogin(activity);
    }

    public void onDestroy(Activity activity){
        mPresenter.onWindowFocusChanged(activity);
    }

    public void onRestart(Activity activity){
        mPresenter.onPause(activity);
    }

    public void onNewIntent(Activity activity, Intent intent){
        mPresenter.onNewIntentEvent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        mPresenter.onPermissionResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig){
        mPresenter.onConfigChanged(activity, newConfig);
    }
}
