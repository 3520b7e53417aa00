/*
 * Runs Facebook sign-in and account binding with the Facebook SDK and passes the result to the
 * server through AccountRequest. initialize configures the SDK from the session's package detail
 * and registers a LoginManager callback and a ProfileTracker, each of which leads to
 * sendTokenInfo. startLogin or startBind set isLoginMode and the matching callback, then open the
 * Facebook login. sendTokenInfo packs the current profile and token into a FacebookProfile and
 * sends it as a login or bind request. The reply arrives in onFacebookLogin, onBindFacebook or
 * onFailure, which update the session and notify the stored callback.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.BindStatusCallback;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONException;

public class FacebookLogin implements LoginCallback, AccountActionCallback {

    /**
     * The same read permissions are requested for both login and bind.
     */
    public static final String[] READ_PERMISSIONS = { "public_profile",
            "gaming_user_picture", "gaming_profile"};

    /**
     * Shared instance, created lazily under the class lock in getInstance.
     */
    public static FacebookLogin sInstance;

    public ProfileTracker profileTracker;
    public PassCallback passCallback;
    public CallbackManager callbackManager;
    /**
     * Set by startLogin and startBind and read by sendTokenInfo and onFailure to choose login or
     * bind handling; it keeps its value until the next start call.
     */
    public boolean isLoginMode = true;//true 登录  false 绑定
    public AppEventsLogger eventsLogger = null;
    public BindStatusCallback bindCallback;
    public Activity activity;

    /**
     * initialize creates a new CallbackManager and registers that one with LoginManager, replacing
     * the one made here.
     */
    public FacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookLogin getInstance() {
        synchronized (FacebookLogin.class){
            if (FacebookLogin.sInstance == null) {
                FacebookLogin.sInstance = new FacebookLogin();
            }

            return FacebookLogin.sInstance;

        }
    }


    /**
     * Returns the existing instance without locking, falling back to the synchronized getInstance
     * only while none exists.
     */
    public static FacebookLogin getSharedInstance() {
        return sInstance == null ? getInstance() : sInstance;
    }

    public final void bindWithToken(String token) {
        new AccountRequest().bindFacebook(token, this);
    }

    public final void loginWithToken(String token){
        new AccountRequest().loginByFacebook(token, this);
    }

    public static void onSessionChanged(final FacebookLogin facebookLogin) {
        facebookLogin.sendTokenInfo();
    }

    public final void sendTokenInfo() {
        Profile profile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Both the profile and the token are needed; if either is missing nothing is sent now, and
        // a later profile change reported by the ProfileTracker calls this again.
        if (profile == null || accessToken == null) {
            return;
        }
        FacebookProfile facebookProfile = new FacebookProfile.Builder()

                .setAccessToken(
                        accessToken.getToken()
                        )

                .setUserId(profile.getId())
                .setFirstName(profile.getFirstName())
                .setLastName(profile.getLastName())
                .setMiddleName(profile.getMiddleName())
                .setName(profile.getName())
                .setLinkUri(profile.getLinkUri())
                .setPictureUri(profile.getPictureUri())
                .setRefreshDate(accessToken.getLastRefresh().toString())
                .setExpiresDate(accessToken.getExpires().toString())
                .build();
        // A request is sent only after startLogin or startBind has stored a callback; isLoginMode
        // picks the endpoint, and the FacebookProfile's toString() is what gets sent as the token.
        if (passCallback != null || bindCallback != null) {
            if (isLoginMode){
                loginWithToken(facebookProfile.toString());
            }else {
                bindWithToken(facebookProfile.toString());
            }
        }
    }


    public void revokePermissions() {
        // Runs only when a current token with at least one permission exists; the DELETE on
        // me/permissions is issued asynchronously.
        if (hasGrantedPermissions()) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    try {
                        if (response.getError() == null &&
                                response.getJSONObject().getBoolean("success")) {

                        }
                    } catch (JSONException e) {

                    }
                }
            };
            GraphRequest request =
                    new GraphRequest(
                            AccessToken.getCurrentAccessToken(),
                            "me/permissions",
                            new Bundle(),
                            HttpMethod.DELETE,
                            callback
                    );
            request.executeAsync();
        }
    }

    public String getAppId() {
        if (FacebookSdk.isInitialized()) {
            return FacebookSdk.getApplicationId();
        }

        // An empty string means the SDK is not initialized.
        return "";
    }

    public final boolean hasGrantedPermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A current token with an empty permission set counts as not granted.
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    public void stopProfileTracking() {
        if (this.profileTracker != null) {
            this.profileTracker.stopTracking();
        }
    }

    @Override
    public void onFailure(String msg) {
            // The toast shows in both modes, but only bind mode forwards the message to the
            // BindStatusCallback; in login mode the failure goes no further.
            CustomToast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        if (!isLoginMode){
            if (bindCallback != null){
                bindCallback.onFailure(msg);
            }
        }
    }

    public void initialize(final Activity activity) {
        this.activity = activity;
        // App id and client token are set only when both are non-empty in the package detail;
        // otherwise neither is set here.
        if (!SdkSession.getInstance().getPackageDetail().getFacebook().getAppid().isEmpty()
                && !SdkSession.getInstance().getPackageDetail().getFacebook().getClientToken().isEmpty()
        ){
            FacebookSdk.setApplicationId(SdkSession.getInstance().getPackageDetail().getFacebook().getAppid());
            FacebookSdk.setClientToken(SdkSession.getInstance().getPackageDetail().getFacebook().getClientToken());
        }


        FacebookSdk.sdkInitialize(activity);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        // A fresh CallbackManager on each initialize; onActivityResult passes results to this same
        // instance, which is what lets onSuccess below run.
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Success doesn't send the token directly; it goes through onSessionChanged to
                // sendTokenInfo, which also needs the current Profile.
                FacebookLogin.onSessionChanged(FacebookLogin.this);
            }
                @Override
                public void onCancel() {
                    // Cancelling shows a CancelAuthDialog in both login and bind mode.
                    CancelAuthDialog cancelAuthDialog = new CancelAuthDialog(activity);
                    cancelAuthDialog.show();
                }

                @Override
                public void onError(FacebookException e) {
                        CustomToast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                    Logger.error("facebook登录失败：", e);
                }
            });
        // The tracker runs sendTokenInfo again whenever the current profile changes, so a profile
        // that arrives after the login result still triggers the request.
        this.profileTracker =
                new ProfileTracker() {
                    @Override
                    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        FacebookLogin.onSessionChanged(FacebookLogin.this);
                    }
                };
    }

    public void reportPurchase(PayBean bean){
        // The amount is divided by 100: a money value of 499 is logged as 4.99 USD.
        BigDecimal logPrice = new BigDecimal(bean.getMoney()).movePointLeft(2);

        Bundle eventParameters = new Bundle();
        eventParameters.putString("fb_content_type", "google");
        eventParameters.putString("fb_currency", "USD");

        // The logger is created once, on the first purchase, from the activity stored by
        // initialize or a start call, so one of those must have run.
        if(null == eventsLogger) {
            eventsLogger = AppEventsLogger.newLogger(activity);
        }

        eventsLogger.logPurchase(logPrice, Currency.getInstance("USD"), eventParameters);
    }
    @Override
    public void onBindFacebook(UserBean userBean) {
        // The session user is set before the bind callback, so the session already holds the new
        // user when the callback runs.
        SdkSession.getInstance().setUser(userBean);
        XJToken xjToken = new XJToken();
        // The token copies the identity and Facebook fields from the reply and is tagged
        // BIND_SUCCESS.
        xjToken.setCode(XJReturnCode.BIND_SUCCESS);
        xjToken.setUserID(userBean.getUid());
        xjToken.setUsername(userBean.getUsername());
        xjToken.setSign(userBean.getSign());
        xjToken.setZone(userBean.getZone());
        xjToken.setFacebook(userBean.getFacebook());
        xjToken.setFacebookName(userBean.getFacebook_name());
        if (bindCallback != null){
            bindCallback.onSuccess(xjToken);
        }
    }

    @Override
    public void onFacebookLogin(UserBean userBean) {
        // The pass callback runs before the session user is set and before the notice-then-login
        // step starts.
        if (passCallback != null) {
            passCallback.onPass();
        }
        SdkSession.getInstance().setUser(userBean);
        SdkSession.getInstance().showNoticeThenLogin(activity);
    }

    public void startLogin(Activity activity, PassCallback passCallback) {
        this.activity = activity;
        this.passCallback = passCallback;
        isLoginMode = true;
        // Login only starts once the SDK is initialized; logOut clears any previous Facebook
        // session before the new request.
        if (FacebookSdk.isInitialized() ) {
            if (callbackManager != null) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
            }
            return;
        }
        // When the SDK is not initialized, login only logs an error and the pass callback is never
        // called, whereas startBind shows a toast instead.
        Logger.error("Facebook sdk is not initial.");
    }

    public void startBind(Activity activity, BindStatusCallback bindCallback) {
        Logger.error("facebook bindAccount");
        this.activity = activity;
        this.bindCallback = bindCallback;
        isLoginMode = false;
        if (FacebookSdk.isInitialized() ) {

            if (callbackManager != null) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
            }
            return;
        }
            CustomToast.makeText(activity, "Facebook sdk is not initial.Please try again later", Toast.LENGTH_LONG).show();


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult; without it the registered
        // FacebookCallback never fires.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
