/*
 * Implements the SDK's entry points and lifecycle hooks by delegating to dialogs, request objects
 * and platform singletons. Session state lives in the SdkSession singleton and persisted values in
 * UserDataStore. initSdk must run first: it stores the SDKCallback and fetches the package detail
 * that login checks for. login may show an announcement, then tries the stored token, then an
 * automatic visitor login, then the login dialog. Every success calls setUser and
 * showNoticeThenLogin. The plain Activity hooks are empty except onDestroy and onActivityResult.
 */
package com.pridevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.activity.PersonalCenterActivity;
import com.pridevio.sdk.bean.PackageDetailBean;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.callback.SDKCallback;

/**
 * Carries out XJAPI's entry points; each method that XJAPI calls is named after the XJAPI method
 * that calls it.
 */
public class SdkImpl implements SdkLifecycleListener {
    /**
     * Null until customerServiceCenter first runs.
     */
    public CustomerServiceDialog customerServiceDialog = null;
    /**
     * Starts true and is cleared the first time the announcement is shown, so this instance shows
     * it at most once; later logins go straight to autoLogin.
     */
    public boolean pendingNotice = true;

    //切换账号
    @Override
    public void switchAccount(Activity activity) {
        Logger.error("switchAccount");//清除掉登录下发的token
        // With the token cleared, a later login() call does not sign back in as the old account;
        // the login dialog is shown directly here.
        UserDataStore.clearLoginToken();
        //展示登录框
        new LoginDialog(activity).showOnce();
    }

    @Override
    public void exit(Activity activity) {
        // 创建AlertDialog.Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 设置提示框标题
        String title = activity.getString(ResourceUtils.getStringResource(activity, "xj_prompt_font"));
        builder.setTitle(title);
        // 设置提示框信息
        String message = activity.getString(ResourceUtils.getStringResource(activity, "xj_exit_the_game"));
        builder.setMessage(message);
        // 设置确定按钮
        String confirm = activity.getString(ResourceUtils.getStringResource(activity, "xj_confirm_text"));
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 处理确定按钮点击事件
                SdkSession.getInstance().sdkCallback.onExit();
                // onExit is reported before the activity finishes; System.exit(0) then ends the
                // whole process, so nothing after it runs.
                activity.finish();
                System.exit(0);
            }
        });
        // 设置取消按钮
        String cancel = activity.getString(ResourceUtils.getStringResource(activity, "xj_cancel_font"));
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 处理取消按钮点击事件
                dialog.dismiss();
            }
        });
        // 显示提示框
        builder.show();
    }

    @Override
    public void login(Activity activity) {
        Logger.error("login");
        // packageDetail is set by requestPackageDetail's success callback, so calling login before
        // init has succeeded only shows a toast.
        if (SdkSession.getInstance().packageDetail == null) {
            CustomToast.makeText(activity, "no init!", Toast.LENGTH_LONG).show();
            return;
        }
        //判断展示开关
        if (SdkSession.getInstance().getPackageDetail().getBefore_notice().getState() == 1 && pendingNotice) {
            //显示公告
            pendingNotice = false;
            // Login waits for onPass; the default onFail is empty, so if the announcement is not
            // passed, autoLogin never runs.
            new AnnouncementDialog(activity).showWithCallback(new PassCallback() {
                //公告确认后登录
                @Override
                public void onPass() {
                    autoLogin(activity);
                }
            });
        } else {
            //不显示公告直接登录
            autoLogin(activity);
        }

    }

    @Override
    public void personalCenter(Activity activity) {
        // user is set by setUser after a successful login; without it the personal center is not
        // opened.
        if (SdkSession.getInstance().user == null) {
            CustomToast.makeText(activity, "You haven't logged in yet", Toast.LENGTH_LONG).show();
            return;
        }
        //显示个人中心
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The dialog is kept in customerServiceDialog so that onActivityResult can forward results to it while
     * it is showing.
     */
    @Override
    public void customerServiceCenter(Activity activity) {
        if (SdkSession.getInstance().user == null) {
            CustomToast.makeText(activity, "You haven't logged in yet", Toast.LENGTH_LONG).show();
            return;
        }
        // Each call replaces the stored dialog, so onActivityResult forwards only to the most
        // recent one.
        customerServiceDialog = new CustomerServiceDialog(activity);
        customerServiceDialog.show();
    }

    @Override
    public void logout(Activity activity) {
        UserDataStore.clearLoginToken();//清除掉已登录token
        // Only the stored token is cleared before success is reported, so the next login() cannot
        // resume by token.
        SdkSession.getInstance().sdkCallback.onLogoutResult(XJReturnCode.LOGOUT_ACCOUNT_SUCCESS);
    }

    @Override
    public void onDestroy(Activity activity) {
        FacebookLogin.getSharedInstance().stopProfileTracking();
    }

    @Override
    public void bindAccountPage(Activity activity) {
        new PlatformBindDialog(activity).showTab(1);
    }

    //满足快速登录条件时直接登录，否则展示登录框
    public final void quickLoginOrShowDialog(Activity activity) {
        // With every login option hidden the dialog would offer nothing, so a visitor login runs
        // on its own; on failure a toast is shown and the dialog opens via showOnce. E.g. if only
        // hideGuest is false, the dialog is shown.
        if (SdkSession.getInstance().hideGoogle && SdkSession.getInstance().hideFacebook
                && SdkSession.getInstance().hideAccount && SdkSession.getInstance().hideGuest) {
            new AccountRequest().visitorLogin(new LoginCallback() {
                @Override
                public void onVisitorLogin(UserBean user) {
                    SdkSession.getInstance().setUser(user);
                    SdkSession.getInstance().showNoticeThenLogin(activity);
                }

                @Override
                public void onFailure(String error) {
                    CustomToast.makeText(activity, error, Toast.LENGTH_LONG).show();
                    new LoginDialog(activity).showOnce();
                }
            });
        } else {
            new LoginDialog(activity).show();
        }
    }

    //有已登录token时使用token登录，失败则清除token后重新登录
    public final void autoLogin(Activity activity) {
        // A stored token is tried first; on failure it is cleared so no later attempt reuses it,
        // and the flow continues as if none were stored. The return keeps quickLoginOrShowDialog
        // from also running while the request is in flight.
        if (UserDataStore.getLoginToken() != null) {
            new AccountRequest().autoLogin(new LoginCallback() {
                @Override
                public void onAutoLogin(UserBean user) {
                    SdkSession.getInstance().setUser(user);
                    SdkSession.getInstance().showNoticeThenLogin(activity);
                }

                @Override
                public void onFailure(String error) {
                    UserDataStore.clearLoginToken();
                    quickLoginOrShowDialog(activity);
                }
            });
            return;
        }
        quickLoginOrShowDialog(activity);
    }

    //activity返回结果
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //fb登录框返回
        FacebookLogin.getSharedInstance().onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the customer-service dialog is visible. A dismissed dialog does not
        // receive them.
        if (customerServiceDialog != null && customerServiceDialog.isShowing()) {
            customerServiceDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void showPrivacyPolicy(Activity activity) {
        new AgreementDialog(activity).show();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void handleIntent(Activity activity) {

    }

    @Override
    public void initSdk(Activity activity, SDKCallback callback) {
        // The callback is stored before any request, so the exit and logout code can reach it
        // through SdkSession.
        SdkSession.getInstance().setSdkCallback(callback);
        //初始化统计分析
        AnalyticsManager.getInstance().initSdk(activity);
        //首次启动1秒钟后请求接口
        if (UserDataStore.isFirstLaunch()) {
            // Only the request is delayed: Google sign-in and billing setup below start at once in
            // both branches, before the package detail has arrived.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPackageDetail(activity, callback);
                }
            }, 1000);
        } else {//非第一次启动立即请求
            requestPackageDetail(activity, callback);
        }

        //初始化google登录
        GoogleCredentialManager.getInstance().initCredentialManager(activity);
        //连接google支付
        GooglePlayBilling.getInstance().connectBilling(activity);
    }

    //接口初始化，fb登录在接口返回之后初始化
    public final void requestPackageDetail(Activity activity, SDKCallback callback) {
        new AccountRequest().requestPackagesDetail(new PackageDetailCallback() {
            @Override
            public void onSuccess(PackageDetailBean packageDetail) {
                //初始化线上配置参数
                SdkSession.getInstance().setPackageDetail(packageDetail);

                //初始化fb登录参数
                FacebookLogin.getSharedInstance().initialize(activity);

                //准备谷歌integrity参数
                GoogleIntegrityService.getInstance().prepareIntegrityToken2(activity);
                //初始化成功
                callback.onInitResult(XJReturnCode.INIT_SUCCESS);
            }

            @Override
            public void onFailure(String error) {
                // On failure no package detail is stored here, so login keeps showing the no-init
                // toast until an init succeeds.
                callback.onInitResult(XJReturnCode.INIT_FAILED);
            }
        });
    }

    @Override
    public String getDevId() {
        String devId;
        // The ID is computed once and cached in UserDataStore; later calls return the cached
        // value. On the first call it prefers a non-empty Android ID, then a stored Google
        // advertising ID, then AppContext.getDeviceId(). E.g. an empty Android ID and stored
        // advertising ID "x" cache "x". The advertising ID counts only if already stored, e.g. by
        // AdIdUtils.loadAdvertisingId's background task.
        if (!UserDataStore.getDevId().isEmpty()) {
            devId = UserDataStore.getDevId();
        } else {
            devId = AppContext.getDeviceId();
            if (!TextUtils.isEmpty(AppContext.getAndroidId())) {
                devId = AppContext.getAndroidId();
            } else if (!UserDataStore.getGoogleAdid().isEmpty()) {
                devId = UserDataStore.getGoogleAdid();
            }
            UserDataStore.setDevId(devId);
        }
        return devId;
    }

    @Override
    public void openSocialMediaPage(Activity activity, String name) {
        // Names must match exactly, case included; an unknown name does nothing.
        if ("facebook".equals(name)) {
            SdkHelper.openFacebook(activity);
        }
        if ("discord".equals(name)) {
            SdkHelper.openDiscord(activity);
        }
        if ("line".equals(name)) {
            SdkHelper.openLine(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void bindFacebookAccount(Activity activity, BindStatusCallback callback) {
        FacebookLogin.getSharedInstance().startBind(activity, callback);
    }

    @Override
    public void bindPlatformAccount(Activity activity, BindStatusCallback callback) {
        new BindEmailDialog(activity).showWithCallback(callback);
    }

    /**
     * The report request is sent with a null callback, so its outcome is not observed here.
     */
    @Override
    public void submitExtraData(Activity activity, XJUserExtraData extraData) {
        //保存sdk页面玩家信息
        SdkSession.getInstance().setUserExtraData(extraData);
        //上传拓展数据
        new AccountRequest().requestReportLog(extraData, null);
        //拓展数据
        AnalyticsManager.getInstance().trackUserData(activity, extraData);
    }

    @Override
    public void pay(Activity activity, XJPayParams payParams) {
        // Only onPayStarted is handled here: once the request returns a PayBean, checkout is
        // tracked and the Google Play purchase is launched with that bean and the original params.
        new AccountRequest().pay(payParams, new PayCallback2() {
            @Override
            public void onPayStarted(PayBean payBean) {
                //统计打开充值界面
                AnalyticsManager.getInstance().trackCheckout(activity);
                //唤起谷歌支付界面
                GooglePlayBilling.getInstance().launchPurchase(activity, payParams, payBean);
            }
        });
    }

    //google账号绑定
    @Override
    public void bindGoogleAccount(Activity activity, BindStatusCallback callback) {
        GoogleCredentialManager.getInstance().bindAccount(activity, callback);
    }

    @Override
    public void beginnerTutorialEvent(Activity activity, boolean isEnabled, String serverId, String xjUid) {
        AnalyticsManager.getInstance().trackTutorial(activity, isEnabled, serverId, xjUid);
    }

    @Override
    public String getPkgId() {
        return SdkConfig.getInstance().packageId;
    }
}
