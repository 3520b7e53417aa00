/*
 * Gives a host game one shared entry point into the SDK. Apart from getInstance, every public
 * method passes its arguments unchanged to one SdkImpl held as an SdkLifecycleListener, which the
 * private constructor creates once. getInstance builds that singleton lazily under a class lock,
 * so all callers share the same presenter and whatever state it keeps. login and pay also lock on
 * the instance and do nothing when AppContext reports the activity unavailable; the other methods
 * forward with no such check.
 */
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
    /**
     * Lazily created singleton; it is assigned only inside getInstance's class lock.
     */
    private static XJAPI xjapi;

    /**
     * Receives every forwarded call; set once in the constructor and never replaced.
     */
    private SdkLifecycleListener mPresenter;

    private XJAPI() {
        mPresenter = new SdkImpl();
    }

    public static XJAPI getInstance() {
        // The null check and the assignment share the class lock, so two threads making the first
        // call together cannot build two presenters. Every later call still takes the lock.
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
        mPresenter.logout(activity);
    }


    /**
     * Synchronized on the singleton, like pay, so a login and a payment started from different
     * threads run one after the other, never overlapping.
     */
    public synchronized void login(Activity activity){
        // A null, finishing or otherwise unusable activity, as judged by AppContext, ends the call
        // silently and nothing reaches the presenter.
        if(AppContext.isActivityUnavailable(activity)){
            return;
        }
        mPresenter.login(activity);//登录
    }

    public void initSDK(Activity activity, SDKCallback sdkCallback){
        mPresenter.initSdk(activity,sdkCallback);
    }

    public void beginnerTutorialEvent(Activity activity, boolean isEnabled, String serverId, String xjUid){
        mPresenter.beginnerTutorialEvent(activity,isEnabled,serverId,xjUid);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mPresenter.onRestoreInstanceState(activity,savedInstanceState);
    }

    public void handleIntent(Activity activity){
        mPresenter.handleIntent(activity);
    }

    public void openSocialMediaPage(Activity activity, String name){
        mPresenter.openSocialMediaPage(activity,name);
    }

    public void switchAccount(Activity activity){
        mPresenter.switchAccount(activity);
    }

    public void showPrivacyPolicy(Activity activity){
        mPresenter.showPrivacyPolicy(activity);
    }

    public void customerServiceCenter(Activity activity){
        mPresenter.customerServiceCenter(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState){
        mPresenter.onSaveInstanceState(activity,outState);
    }

    public void exit(Activity activity){
        mPresenter.exit(activity);
    }

    public synchronized void pay(Activity activity, XJPayParams xjPayParams){
        // Same activity guard as login: an unavailable activity drops the payment request without
        // forwarding it or notifying anyone.
        if(AppContext.isActivityUnavailable(activity)){
            return;
        }
        mPresenter.pay(activity,xjPayParams);
    }


    public void bindAccountPage(Activity activity) {
        mPresenter.bindAccountPage(activity);
    }


    public void bindPlatformAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.bindPlatformAccount(activity,bindStatusCallback);
    }

    public void bindGoogleAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.bindGoogleAccount(activity,bindStatusCallback);
    }

    public void bindFacebookAccount(Activity activity, BindStatusCallback bindStatusCallback){
        mPresenter.bindFacebookAccount(activity,bindStatusCallback);
    }

    public void personalCenter(Activity activity) {
        mPresenter.personalCenter(activity);
    }

    /**
     * Not cached here; each call asks the presenter again.
     */
    public String getDevId(){
        return mPresenter.getDevId();
    }

    public String getPkgId(){
        return mPresenter.getPkgId();
    }

    /**
     * The host activity must call each lifecycle method from its matching callback; each one
     * forwards to the presenter method of the same name.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState){
        mPresenter.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity){
        mPresenter.onStart(activity);
    }

    public void onResume(Activity activity){
        mPresenter.onResume(activity);
    }

    public void onPause(Activity activity){
        mPresenter.onPause(activity);
    }

    public void onStop(Activity activity){
        mPresenter.onStop(activity);
    }

    public void onDestroy(Activity activity){
        mPresenter.onDestroy(activity);
    }

    public void onRestart(Activity activity){
        mPresenter.onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent){
        mPresenter.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        mPresenter.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig){
        mPresenter.onConfigurationChanged(activity, newConfig);
    }
}
