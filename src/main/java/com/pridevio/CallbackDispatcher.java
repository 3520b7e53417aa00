/*
 * Receives the results of account, login, package-detail and payment requests through the four
 * listener interfaces it implements and forwards each one to one of four caller-facing callbacks
 * held in its fields. Each success method maps to one target method, often under a different name.
 * All failures arrive through onError and are routed by request code. The target fields are set
 * from outside, so the callback a result needs must be assigned before its request completes.
 */
package com.pridevio;

import android.content.Context;

import com.pridevio.sdk.bean.PackageDetailBean;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;
import com.pridevio.sdk.bean.UserBean;

public class CallbackDispatcher implements CallbackListener, UserCallback, AccountListener, PayCallback {
    protected Context context;
    protected LoginCallback loginCallback;//登录回调接口
    protected AccountActionCallback accountCallback;//账号操作回调接口
    protected PayCallback2 payCallback;//支付回调接口
    protected PackageDetailCallback detailCallback;

    @Override
    public void onPackagesDetailSuccess(PackageDetailBean packageDetailBean) {
        this.detailCallback.onSuccess(packageDetailBean);
    }

    @Override
    public void onGoogleLoginSuccess(UserBean bean) {
        this.loginCallback.onGoogleLogin(bean);
    }

    @Override
    public void onBindPlatformAccountSuccess(UserBean bean) {
        // Binding a platform account is reported to the caller as an email bind.
        this.accountCallback.onBindEmail(bean);
    }

    @Override
    public void onVerificationCodeSent() {
        this.loginCallback.onVerificationCodeSent();
    }

    @Override
    public void onBindFacebookSuccess(UserBean bean) {
        this.accountCallback.onBindFacebook(bean);
    }

    @Override
    public void onPlatformLoginSuccess(UserBean bean) {
        // Platform logins are reported to the caller as email logins.
        this.loginCallback.onEmailLogin(bean);
    }

    @Override
    public void onError(int requestCode, int code, String message) {
        // The request code, not the error code, picks the target. For example, 3008 goes to
        // accountCallback and 4002 to payCallback, while a code not listed here, such as 5000, is
        // dropped without any callback.
        switch (requestCode) {
            case 2:
                // Codes 2 and 1003 both report to the package-detail callback.
                this.detailCallback.onFailure(message);
                break;
            case 1001:
                this.loginCallback.onFailure(message);
                break;
            case 1003:
                this.detailCallback.onFailure(message);
                break;
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2008:
                this.loginCallback.onFailure(message);
                break;
            case 3001:
            case 3002:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
                this.accountCallback.onFailure(message);
                break;
            case 4001:
            case 4002:
                this.payCallback.onFailure(message);
                break;
        }
    }

    @Override
    public void onChangePasswordSuccess(UserBean bean) {
        this.accountCallback.onPasswordChanged(bean);
    }

    @Override
    public void onAutoLoginSuccess(UserBean bean) {
        this.loginCallback.onAutoLogin(bean);
    }

    @Override
    public void onVisitorLoginSuccess(UserBean bean) {
        this.loginCallback.onVisitorLogin(bean);
    }

    @Override
    public void onFacebookLoginSuccess(UserBean bean) {
        this.loginCallback.onFacebookLogin(bean);
    }

    @Override
    public void onRegisterSuccess(UserBean bean) {
        this.loginCallback.onRegister(bean);
    }

    @Override
    public void onForgotPasswordSuccess() {
        this.accountCallback.onPasswordReset();
    }

    @Override
    public void onDeleteAccountSuccess() {
        this.accountCallback.onAccountDeleted();
    }

    @Override
    public void onBindGoogleSuccess(UserBean bean) {
        this.accountCallback.onBindGoogle(bean);
    }

    @Override
    public void onCreateOrderSuccess(PayBean payBean) {
        // A created order is reported as the start of payment; the final outcome comes later
        // through onOrderNotifySuccess.
        this.payCallback.onPayStarted(payBean);
    }

    @Override
    public void onOrderNotifySuccess(PayBean payBean, PayResultBean payResultBean) {
        this.payCallback.onPayResult(payBean, payResultBean);
    }

}
