/*
 * Base class for platform SDK adapters, which subclasses extend by overriding its hooks. It keeps
 * the host Activity, the saved state Bundle and the native game runtime for subclasses to use.
 * Every lifecycle and SDK method here has an empty body, so calling one on this class does
 * nothing.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

/**
 * Subclasses reach the Activity, saved state, runtime, login flag and channel name through these
 * protected fields.
 */
public class BasePlatformSDK {

    protected Bundle mSavedInstanceState;
    protected Activity mContext = null;
    /**
     * Stays null until setNative is called, so subclass code that uses it must run after that
     * call.
     */
    protected EgretNativeAndroid mNativeAndroid = null;

    /**
     * Boxed Boolean starting at false; auto-unboxing it in a condition would throw if a subclass
     * ever sets it to null.
     */
    protected Boolean isLogin = false;
    /**
     * Starts empty rather than null, so string calls on it are safe before any subclass assigns a
     * channel.
     */
    protected String channelName = "";

    protected OnSdkEventListener mSdkEventListener;

    /**
     * Callback that receives an integer event key and a JSON object of values.
     */
    public interface OnSdkEventListener {
        void onSdkEvent(int key, JSONObject values);
    }

    /**
     * Only stores the Activity and the Bundle; no SDK setup happens here.
     */
    public BasePlatformSDK(Activity context, Bundle savedInstanceState) {
        mContext = context;
        mSavedInstanceState = savedInstanceState;
    }

    public void setNative(EgretNativeAndroid nativeAndroid) {
        mNativeAndroid = nativeAndroid;
    }

    /**
     * Empty hook for SDK setup; the leading underscore is part of the name and is kept as written.
     */
    protected void _sdkInit() {

    }

    protected void attachBaseContext(Context newBase) {

    }

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onCreate() {
    }

    protected void onResume() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onRestart() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void finish() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    public void showUserCenter() {

    }

    public void submitUserOnlineTime(int userOnlineTime, int totalOnlineTime) {

    }

    public void showCustomerService() {

    }

    public void sdkLogin() {

    }

    public void sdkLogout() {

    }

    public void sdkShare() {

    }

    public void sdkPay(String json) {

    }

    //用户信息上报
    public void subUserInfo(String data) {

    }

    public void switchAccount() {

    }

    public void getRealNameInfo(String gid) {

    }

    //授权再次登录
    public void authorizeAgain(String authCode) {

    }

    public void adjustEvent(String data) {

    }

    protected void openSocialMediaPage(String socialMedia) {

    }

    //显示隐私政策弹窗
    protected void showPrivacyPolicy() {

    }

    //账号绑定
    public void bindAccount(final String type) {

    }

    public void showStoreReview() {

    }

    public void showQiYuDialog(){

    }

    public void destroySDK(){

    }

    public void translateText(String text){

    }

    public void wxSharedImage(Bitmap bitmap,int type){

    }

    public void submitGiftCode(String code){

    }
}
