/*
 * Forwards each login, account, package, report and payment request to a handler that is created
 * on first use, and passes itself to that handler as the callback target. Before each call it
 * saves the caller's callback in a field inherited from CallbackDispatcher, so the handler's
 * result reaches whichever callback was stored last for that kind of request. Login and
 * verification-code requests share loginCallback, and account actions share accountCallback. The
 * package, integrity and report requests share detailCallback, and both payment requests share
 * payCallback. A second request of the same kind, started before the first one answers, replaces
 * the first caller's callback.
 */
package com.pridevio;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PayBean;

public class AccountRequest extends CallbackDispatcher implements PackageRequest, AuthRequest, AccountActionRequest, PayProcessor {

    /**
     * Each handler is created once and reused for this instance. The int passed to its
     * constructor fixes the host for all later calls of that handler, so the report request has
     * a handler of its own.
     */
    public  AccountApi loginHandler;
    /**
     * Each handler field holds an AccountApiImpl, which serves all four field types, and each
     * field keeps its own instance.
     */
    public  AccountActionApi accountActionHandler;
    public  PackageHandler packageHandler;
    public  PackageHandler reportHandler;
    public  PayLauncher payHandler;

    @Override
    public void visitorLogin(LoginCallback loginCallback) {
        // The callback is stored before the handler is called, so a result delivered during the
        // call still finds it; every method here keeps this order.
        this.loginCallback = loginCallback;
        // All seven login-side methods create this handler with 0, so the handler is the same
        // whichever of them runs first.
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.loadVisitorLogin(this);
    }

    @Override
    public void loginByFacebook(String accessToken, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.requestFacebookLogin(accessToken,this);
    }

    @Override
    public void registerByEmail(String email, String password, String verify, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.registerByEmail(email,password,verify,this);
    }

    @Override
    public void loginByEmail(String email, String password, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.loginByEmail(email,password,this);
    }

    @Override
    public void loginByGoogle(String idToken, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.loginByGoogle(idToken,this);
    }

    @Override
    public void autoLogin(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.loadAutoLogin(this);
    }

    @Override
    public void sendVerificationCode(String driver, String type, String username, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (loginHandler == null) {
            loginHandler = new AccountApiImpl(0);
        }
        loginHandler.loadVerificationCode(driver,type,username,this);
    }

    @Override
    public void requestPackagesDetail(PackageDetailCallback packageDetailCallback) {
        detailCallback = packageDetailCallback;
        if (packageHandler == null) {
            // Whichever of the detail and integrity requests runs first decides the constructor
            // argument (-1 or 0) for both.
            packageHandler = new AccountApiImpl(-1);
        }
        packageHandler.loadPackagesDetail(this);
    }

    @Override
    public void requestAccountLogin(String url, String json, PackageDetailCallback packageDetailCallback) {
        detailCallback = packageDetailCallback;
        if (packageHandler == null) {
            packageHandler = new AccountApiImpl(0);
        }
        packageHandler.verifyPlayIntegrity(url,json,this);
    }

    @Override
    public void requestReportLog(XJUserExtraData xjUserExtraData, PackageDetailCallback packageDetailCallback) {
        detailCallback = packageDetailCallback;
        if (reportHandler == null) {
            reportHandler = new AccountApiImpl(2);
        }
        reportHandler.loadReportLog(xjUserExtraData,this);
    }

    @Override
    public void resetPassword(String username, String verify, String password, AccountActionCallback listener) {
        this.accountCallback = listener;
        // All six account actions create this handler with 0.
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.resetPassword(username,verify,password,this);
    }

    @Override
    public void bindGoogle(String idToken, AccountActionCallback listener) {
        this.accountCallback = listener;
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.bindGoogle(idToken,this);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, AccountActionCallback listener) {
        this.accountCallback = listener;
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.changePassword(oldPassword,newPassword,this);
    }

    @Override
    public void deleteAccount(AccountActionCallback listener) {
        this.accountCallback = listener;
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.deleteAccount(this);
    }

    @Override
    public void bindFacebook(String accessToken, AccountActionCallback listener) {
        this.accountCallback = listener;
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.bindFacebook(accessToken,this);
    }

    @Override
    public void bindEmail(String email, String password, String verify, AccountActionCallback listener) {
        this.accountCallback = listener;
        if (accountActionHandler == null) {
            accountActionHandler = new AccountApiImpl(0);
        }
        accountActionHandler.bindEmail(email,password,verify,this);
    }

    @Override
    public void pay(XJPayParams xjPayParams, PayCallback2 payCallback2) {
        payCallback = payCallback2;
        // pay creates the handler with 1 and payOrder with 2, but they share payHandler, so
        // whichever runs first on this instance fixes the argument for both; for example, after
        // payOrder, pay reuses the handler built with 2.
        if (payHandler == null) {
            payHandler = new AccountApiImpl(1);
        }
        payHandler.pay(xjPayParams,this);
    }

    @Override
    public void payOrder(PayBean payBean, PayCallback2 payCallback2) {
        payCallback = payCallback2;
        if (payHandler == null) {
            payHandler = new AccountApiImpl(2);
        }
        payHandler.payOrder(payBean,this);
    }
}
