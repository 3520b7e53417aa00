/*
 * Passes activity lifecycle callbacks and game-side requests such as login, payment, sharing,
 * real-name checks and account binding on to one PlatformSDK instance. The constructor builds that
 * instance from the activity and bundle and registers the event listener on it, and setNative
 * later hands it the Egret runtime. Every other method is a one-line delegate with no checks or
 * buffering, so PlatformSDK sees calls in the same order the host activity makes them. Only
 * attachBaseContext guards against a null platformSDK.
 */
package com.quavalin.cs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class SDKManager {
    private MainActivity mActivity;
    private EgretNativeAndroid mNativeAndroid = null;

    /**
     * Assigned only in the constructor, so every delegate below acts on the same instance.
     */
    private PlatformSDK platformSDK = null;


    //平台sdk事件监听
    public SDKManager(MainActivity activity, Bundle bundle, BasePlatformSDK.OnSdkEventListener onSdkEventListener) {
        mActivity = activity;
        platformSDK = new PlatformSDK(activity, bundle);
        platformSDK.setSdkEventListener(onSdkEventListener);
    }
    /**
     * Keeps its own reference and also forwards the runtime, so both this class and PlatformSDK
     * point at the same EgretNativeAndroid.
     */
    public void setNative(EgretNativeAndroid nativeAndroid){
        mNativeAndroid = nativeAndroid;
        platformSDK.setNative(nativeAndroid);
    }
    //发送勇度数据
    public void adjustEvent(String data){
        platformSDK.adjustEvent(data);
    }

    public void finish(){
        platformSDK.finish();
    }

    public void onBackPressed(){
        platformSDK.onBackPressed();
    }

    //平台sdk登录
    public void sdkLogin(){
        platformSDK.sdkLogin();
    }
    //平台sdk登出
    public void sdkLogout(){
        platformSDK.sdkLogout();
    }
    //平台分享
    public void sdkShare(){
        platformSDK.sdkShare();
    }
    //平台支付
    public void sdkPay(String payInfo){platformSDK.sdkPay(payInfo);}
    public void submitGiftCode(String giftCode){ platformSDK.submitGiftCode(giftCode); }
    public void subUserInfo(String userParam){
        platformSDK.subUserInfo(userParam);
    }
    public void submitUserOnlineTime(int userOnlineTime,int totalOnlineTime){
        platformSDK.submitUserOnlineTime(userOnlineTime,totalOnlineTime);
    }

    public void wxSharedImage(Bitmap bitmap, int type){platformSDK.wxSharedImage(bitmap, type);}

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        platformSDK.onActivityResult(requestCode,resultCode,data);
    }
    public void showUserCenter() {
        platformSDK.showUserCenter();
    }
    public void showCustomerService(){
        platformSDK.showCustomerService();
    }
    public void showQiYuDialog() { platformSDK.showQiYuDialog(); }
    public void translateText(String text){
        platformSDK.translateText(text);
    }

    public void onNewIntent(Intent intent){
        platformSDK.onNewIntent(intent);
    }
    public void onConfigurationChanged(Configuration newConfig){
        platformSDK.onConfigurationChanged(newConfig);
    }

    /**
     * The only delegate with a null guard: if platformSDK is null the call is skipped with no
     * error.
     */
    protected void attachBaseContext(Context base){
        if(platformSDK!=null)
            platformSDK.attachBaseContext(base);
    }
    //实名信息相关验证
    public void getRealNameInfo(String rolInfo){
        platformSDK.getRealNameInfo(rolInfo);
    }
    /**
     * Takes the same role info string as getRealNameInfo and forwards it unchanged.
     */
    public void authorizeAgain(String rolInfo){
        platformSDK.authorizeAgain(rolInfo);
    }
        public void onSaveInstanceState(Bundle outState){
        platformSDK.onSaveInstanceState(outState);
    }
    public void onRestoreInstanceState(Bundle savedInstanceState){
        platformSDK.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * Overload for the persistable variant; each overload forwards to the PlatformSDK overload
     * with the same parameters.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState){
        platformSDK.onRestoreInstanceState(savedInstanceState,persistentState);
    }

    /**
     * Calls both PlatformSDK onCreate overloads, the no-argument one first, then the one given
     * savedInstanceState, which Android passes as null on a fresh start.
     */
    protected void onCreate(Bundle savedInstanceState){
        platformSDK.onCreate();
        platformSDK.onCreate(savedInstanceState);
    }

    /**
     * From here to onWindowFocusChanged each hook only forwards, so the host activity must call
     * each one from its own matching lifecycle callback.
     */
    protected void onStart(){
        platformSDK.onStart();
    }

    protected void onResume(){
        platformSDK.onResume();
    }

    protected void onPause(){
        platformSDK.onPause();
    }

    protected void onStop(){
        platformSDK.onStop();
    }

    protected void onRestart(){
        platformSDK.onRestart();
    }

    protected void onDestroy(){
        platformSDK.onDestroy();
    }

    protected void onWindowFocusChanged(boolean hasFocus){
        platformSDK.onWindowFocusChanged(hasFocus);
    }

    /**
     * The arrays are forwarded as received, with no length or content checks.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        platformSDK.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Separate from onDestroy; neither method calls the other here, so each has to be invoked on
     * its own.
     */
    public void destroySDK(){
        platformSDK.destroySDK();
    }

    public void showStoreReview(){
        platformSDK.showStoreReview();
    }

    public void bindAccount(String bindType){
        platformSDK.bindAccount(bindType);
    }
    public void showPrivacyPolicy(){platformSDK.showPrivacyPolicy();}

    public void openSocialMediaPage(String value){platformSDK.openSocialMediaPage(value);}

}
