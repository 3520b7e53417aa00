/*
 * Turns each account, login, payment, package and report action into one HTTP call made through
 * the requestApi inherited from ApiClient. Every method starts from buildCommonParams(), adds its
 * own fields, usually passes the map through ParamsEncryptor.buildEncryptedParams, and enqueues
 * the call with a NetworkResponseHandler. That handler carries a numeric code, the caller's
 * listener and a ResultListener. The ResultListener's onSuccess gets the body string, parses it
 * with GsonUtils where a bean is expected, and forwards it to one listener method. Calls made for
 * a signed-in user read uid and token from SdkSession, so a user must already be in the session.
 */
package com.pridevio;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PackageDetailBean;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.PayResultBean;
import com.pridevio.sdk.bean.UserBean;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * One instance serves all four interfaces, so login, account, payment and package calls share the
 * same ApiClient setup and requestApi.
 */
public class AccountApiImpl extends ApiClient implements AccountActionApi, AccountApi, PayLauncher, PackageHandler {

    /**
     * host goes to ApiClient unchanged; what it selects is decided there.
     */
    public AccountApiImpl(int host) {
        super(host);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, AccountListener accountListener) {
        // Sends the session user's uid and username along with both passwords. The session token
        // is a separate argument and stays outside the encrypted map. If getUser() returns null,
        // this throws before any request is made.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("username", SdkSession.getInstance().getUser().getUsername());
        p.put("oldpassword", oldPassword);
        p.put("password", newPassword);
        // accountListener goes to NetworkResponseHandler together with code 3001; the inner
        // ResultListener handles only the success body.
        requestApi.getChangePassword(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3001, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed as a UserBean and handed on; this code does not write it back
                // into SdkSession.
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                accountListener.onChangePasswordSuccess(userBean);
            }
        }));
    }

    @Override
    public void resetPassword(String username, String verify, String password, AccountListener accountListener) {
        // Needs no signed-in user: the account is named by username, type is fixed to email, and
        // the verify code comes from the caller. No token is sent.
        HashMap<String, Object> p = buildCommonParams();
        p.put("username", username);
        p.put("type", "email");
        p.put("verify", verify);
        p.put("password", password);
        requestApi.getForgotPassword(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3002, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                // The response body is not read; success carries no data to the listener.
                accountListener.onForgotPasswordSuccess();
            }
        }));
    }

    @Override
    public void verifyPlayIntegrity(String token, String requestHash, CallbackListener callbackListener) {
        // Sends the integrity token and request hash under code 1003, with no uid and no session
        // token.
        HashMap<String, Object> p = buildCommonParams();
        p.put("token", token);
        p.put("requestHash", requestHash);
        requestApi.getPlayIntegrity(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(1003, callbackListener, new ResultListener() {
            @Override
            public void onSuccess(String str) {
            }
        }));
    }

    @Override
    public void pay(XJPayParams payParams, PayCallback payCallback) {
        // Creates an order from the session uid plus every field of XJPayParams, one key each.
        // HashMap accepts nulls, so a missing field goes out as a null value rather than being
        // dropped.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("money", payParams.getMoney());
        p.put("cburl", payParams.getCburl());
        p.put("attach", payParams.getAttach());
        p.put("sid", payParams.getSid());
        p.put("servername", payParams.getServername());
        p.put("roleid", payParams.getRoleid());
        p.put("rolename", payParams.getRolename());
        p.put("productid", payParams.getProductid());
        p.put("productdesc", payParams.getProductdesc());
        p.put("productname", payParams.getProductname());
        p.put("vip", payParams.getVip());
        p.put("istest", payParams.getIstest());
        // The PayBean handed to onCreateOrderSuccess is the same type payOrder takes as input.
        requestApi.getCreateOrder(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(4002, payCallback, new ResultListener() {
            @Override
            public void onSuccess(String s) {
                PayBean payBean = GsonUtils.fromJson(s, PayBean.class);
                payCallback.onCreateOrderSuccess(payBean);
            }
        }));
    }

    @Override
    public void payOrder(PayBean payBean, PayCallback payCallback) {
        // Reports a created order by its out_trade_no. Unlike most calls here, the map goes to
        // getOrderNotify as it is, without ParamsEncryptor.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("out_trade_no", payBean.getOut_trade_no());
        requestApi.getOrderNotify(SdkSession.getInstance().getUser().getToken(), p).enqueue(new NetworkResponseHandler(4001, payCallback, new ResultListener() {
            @Override
            public void onSuccess(String s) {
                PayResultBean resultBean = GsonUtils.fromJson(s, PayResultBean.class);
                // The payBean passed in is forwarded along with the parsed result, so the callback
                // receives both the order and its result.
                payCallback.onOrderNotifySuccess(payBean, resultBean);
            }
        }));
    }

    @Override
    public void loadVisitorLogin(UserCallback userCallback) {
        // Guest login needs only the common params plus type=guest. It reads nothing from
        // SdkSession, so no session has to exist yet.
        HashMap<String, Object> p = buildCommonParams();
        p.put("type", "guest");
        requestApi.getVisitorLogin(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2002, userCallback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                userCallback.onVisitorLoginSuccess(userBean);
            }
        }));
    }

    @Override
    public void loginByEmail(String username, String password, UserCallback userCallback) {
        // Same field layout as registerByEmail minus verify. Code 2001 tags it, and success goes
        // to onPlatformLoginSuccess.
        HashMap<String, Object> p = buildCommonParams();
        p.put("username", username);
        p.put("password", password);
        p.put("type", "email");
        requestApi.getPlatformLogin(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2001, userCallback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                userCallback.onPlatformLoginSuccess(userBean);
            }
        }));
    }

    @Override
    public void loginByGoogle(String idToken, UserCallback userCallback) {
        // The Google ID token travels under thparam, with type naming the provider.
        // requestFacebookLogin uses the same shape for a Facebook access token.
        HashMap<String, Object> p = buildCommonParams();
        p.put("type", "google");
        p.put("thparam", idToken);
        requestApi.getGoogleLogin(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2004, userCallback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                userCallback.onGoogleLoginSuccess(userBean);
            }
        }));
    }

    @Override
    public void registerByEmail(String username, String password, String verify, UserCallback userCallback) {
        // Email registration sends the same fields as email login plus verify; the resulting
        // UserBean goes to onRegisterSuccess.
        HashMap<String, Object> p = buildCommonParams();
        p.put("username", username);
        p.put("password", password);
        p.put("type", "email");
        p.put("verify", verify);
        requestApi.getAccountRegistration(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(1001, userCallback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                userCallback.onRegisterSuccess(userBean);
            }
        }));
    }

    @Override
    public void requestFacebookLogin(String accessToken, UserCallback callback) {
        HashMap<String, Object> p = buildCommonParams();
        p.put("type", "facebook");
        p.put("thparam", accessToken);
        requestApi.getFacebookLogin(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2005, callback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userInfo = GsonUtils.fromJson(result, UserBean.class);
                callback.onFacebookLoginSuccess(userInfo);
            }
        }));
    }

    @Override
    public void deleteAccount(AccountListener accountListener) {
        // Only the session uid is in the map, and the session token goes alongside. Success
        // carries no data, and this code does not clear the session.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        requestApi.getAccountCancellation(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3007, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                accountListener.onDeleteAccountSuccess();
            }
        }));
    }

    @Override
    public void loadAutoLogin(UserCallback callback) {
        // The stored credentials are read fresh each time, not taken from SdkSession.
        AccountCredentials userEntity = UserDataStore.getLoginToken();
        // When stored credentials exist, their username fills uid and their password goes where
        // other calls pass the session token. When none exist, the request still goes out, with a
        // null token and no uid.
        HashMap<String, Object> p = buildCommonParams();
        Call<ResponseBody> call;
        if (userEntity != null) {
            p.put("uid", userEntity.getUsername());
            call = requestApi.getAutoLogin(userEntity.getPassword(), ParamsEncryptor.buildEncryptedParams(p));
        } else {
            call = requestApi.getAutoLogin(null, ParamsEncryptor.buildEncryptedParams(p));
        }
        call.enqueue(new NetworkResponseHandler(2008, callback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                callback.onAutoLoginSuccess(userBean);
            }
        }));
    }

    @Override
    public void bindFacebook(String accessToken, AccountListener accountListener) {
        // Links Facebook to the signed-in user using the session uid and token plus the provider
        // token under thparam. bindGoogle below follows the same pattern with code 3008.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("type", "facebook");
        p.put("thparam", accessToken);
        requestApi.getBindFacebook(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3009, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                accountListener.onBindFacebookSuccess(userBean);
            }
        }));
    }

    @Override
    public void loadPackagesDetail(CallbackListener callbackListener) {
        HashMap<String, Object> p = buildCommonParams();
        // actived is 0 while UserDataStore reports first use of the app and 1 afterwards, so a
        // fresh install sends 0.
        p.put("actived", UserDataStore.isFirstUseApp() ? 0 : 1);
        // Code 2 tags this call. The parsed PackageDetailBean only goes to the listener here and
        // is not stored in SdkSession by this code.
        requestApi.getPackagesDetail(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2, callbackListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                PackageDetailBean packageDetail = GsonUtils.fromJson(result, PackageDetailBean.class);
                callbackListener.onPackagesDetailSuccess(packageDetail);
            }
        }));
    }

    @Override
    public void bindGoogle(String idToken, AccountListener accountListener) {
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("type", "google");
        p.put("thparam", idToken);
        requestApi.getBindGoogle(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3008, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userBean = GsonUtils.fromJson(result, UserBean.class);
                accountListener.onBindGoogleSuccess(userBean);
            }
        }));
    }

    @Override
    public void bindEmail(String account, String accountPwd, String verify, AccountListener accountListener) {
        // The email address goes under value rather than username, together with its password and
        // verify code.
        HashMap<String, Object> p = buildCommonParams();
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("type", "email");
        p.put("value", account);
        p.put("password", accountPwd);
        p.put("verify", verify);
        requestApi.getBindPlatformAccount(SdkSession.getInstance().getUser().getToken(), ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(3010, accountListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                UserBean userInfo = GsonUtils.fromJson(result, UserBean.class);
                accountListener.onBindPlatformAccountSuccess(userInfo);
            }
        }));
    }

    @Override
    public void loadVerificationCode(String driver, String type, String username, UserCallback userCallback) {
        // driver, type and username come from the caller unchanged. Nothing is read from
        // SdkSession, so no signed-in user is needed.
        HashMap<String, Object> p = buildCommonParams();
        p.put("driver", driver);
        p.put("type", type);
        p.put("username", username);
        requestApi.getVerificationCode(ParamsEncryptor.buildEncryptedParams(p)).enqueue(new NetworkResponseHandler(2003, userCallback, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                userCallback.onVerificationCodeSent();
            }
        }));
    }

    @Override
    public void loadReportLog(XJUserExtraData gameData, CallbackListener callbackListener) {
        HashMap<String, Object> p = buildCommonParams();
        // Maps the event type to an act string. Any type outside the five listed goes out as
        // noAct, so an unknown type still sends a report.
        switch (gameData.getDataType()) {
            case XJUserExtraData.TYPE_SELECT_SERVER:
            p.put("act", "enterServer");
            break;
            case XJUserExtraData.TYPE_CREATE_ROLE:
            p.put("act", "createRole");
            break;
            case XJUserExtraData.TYPE_ENTER_GAME:
            p.put("act", "enterGame");
            break;
            case XJUserExtraData.TYPE_LEVEL_UP:
            p.put("act", "roleUp");
            break;
            case XJUserExtraData.TYPE_EXIT_GAME:
            p.put("act", "exitGame");
            break;
            default:
            p.put("act", "noAct");
            break;
        }
        // appv comes from SdkConfig's protocolVersion, not from the game data.
        p.put("appv", SdkConfig.getInstance().protocolVersion);
        p.put("uid", SdkSession.getInstance().getUser().getUid());
        p.put("roleid", gameData.getRoleID());
        p.put("rolename", gameData.getRoleName());
        p.put("rolelevel", gameData.getRoleLevel());
        p.put("sid", gameData.getServerID());
        p.put("servername", gameData.getServerName());
        p.put("roletime", gameData.getRoleCreateTime());
        p.put("vip", gameData.getVip());
        // Like payOrder, this sends the plain map rather than the encrypted form, with the session
        // token alongside.
        requestApi.getReportLog(SdkSession.getInstance().getUser().getToken(), p).enqueue(new NetworkResponseHandler(5001, callbackListener, new ResultListener() {
            @Override
            public void onSuccess(String result) {
                callbackListener.onReportLogSuccess();
            }
        }));
    }
}
