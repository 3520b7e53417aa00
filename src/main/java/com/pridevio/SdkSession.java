/*
 * Holds process-wide SDK state: the caller's SDKCallback, the logged-in user, the server package
 * details and extra user data. Setting the package details also sets the hide flags for login
 * types. The URL getters prefer domains from those details over ApiConfig defaults, so
 * setPackageDetail must be called before any of them. Login finishes in handleLoginResult, which
 * reports the token, tracks analytics, saves the login token and restarts any unfinished payment
 * orders saved for the user.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.bean.PackageDetailBean;
import com.pridevio.sdk.bean.PayBean;
import com.pridevio.sdk.bean.UserBean;
import com.pridevio.sdk.callback.SDKCallback;

public class SdkSession {
    private static SdkSession instance; //单例
    /**
     * These flags are only ever set to true, by applyHideRegTypes; later package details without
     * the hide value leave them set.
     */
    public boolean hideGoogle = false;
    public boolean hideFacebook = false;
    public boolean hideAccount = false;
    public boolean hideGuest = false;
    public SDKCallback sdkCallback;
    public UserBean user;
    public PackageDetailBean packageDetail;
    private XJUserExtraData userExtraData;

    /**
     * 获取单例子
     *
     * @return 本类
     */
    public synchronized static SdkSession getInstance() {
        // Created lazily on first call; synchronized so concurrent first calls share one instance.
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public void setSdkCallback(SDKCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void setUser(UserBean user) {
        this.user = user;
        // Every user change clears the stored first-login status.
        UserDataStore.clearFirstLoginStatus();
    }

    public void setUserExtraData(XJUserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }

    public void setPackageDetail(PackageDetailBean packageDetail) {
        this.packageDetail = packageDetail;
        this.applyHideRegTypes();
    }

    public PackageDetailBean getPackageDetail() {
        return this.packageDetail;
    }

    public String getCstUrl() {
        String cstUrl = this.packageDetail.getCsturl();
        // A null or empty value in the package details falls back to the ApiConfig address; the
        // same rule holds for the pay, report and sdk URLs below.
        if (cstUrl == null || "".equals(cstUrl)) {
            cstUrl = ApiConfig.serviceUrl;
        }
        return cstUrl;
    }

    public String getPayUrl() {
        String payUrl = this.packageDetail.getDomain().getPay();
        if (payUrl == null || "".equals(payUrl)) {
            payUrl = ApiConfig.payUrl;
        }
        return payUrl;
    }

    public String getReportUrl() {
        String reportUrl = this.packageDetail.getDomain().getReport();
        if (reportUrl == null || "".equals(reportUrl)) {
            reportUrl = ApiConfig.logUrl;
        }
        return reportUrl;
    }

    public String getSdkUrl() {
        String sdkUrl = this.packageDetail.getDomain().getSdk();
        if (sdkUrl == null || "".equals(sdkUrl)) {
            sdkUrl = ApiConfig.sdkUrl;
        }
        return sdkUrl;
    }

    public UserBean getUser() {
        return user;
    }

    public XJUserExtraData getUserExtraData() {
        // Never returns null: with no data set, a new empty XJUserExtraData is returned on each
        // call.
        return userExtraData == null ? new XJUserExtraData() : userExtraData;
    }

    /**
     * 处理登录成功的数据
     *
     * @param activity 调用接口的Activity
     */
    public void handleLoginResult(Activity activity) {
        XJToken token = this.buildXJToken();
        this.sdkCallback.onLoginResult(token);

        //设置用户id
        AnalyticsManager.getInstance().setUserId(this.user.getUid());
        // isfst equal to 1 is tracked as sign-up; any other value is tracked as login.
        if (this.user.getIsfst() == 1) {
            AnalyticsManager.getInstance().trackSignUp(activity);
        } else {
            AnalyticsManager.getInstance().trackLogin(activity);
        }
        //上报用户事件
        if (!this.user.getEvent().isEmpty()) {
            AnalyticsManager.getInstance().trackStringEvent(activity, this.user.getEvent());
        }
        //保存用户Token
        UserDataStore.saveLoginToken(this.user.getUid(), this.user.getToken());

        //进行未完成的补单操作
        if (!UserDataStore.getPayOrders(SdkSession.getInstance().getUser().getUid()).isEmpty()) {
            for (PayBean payBean : UserDataStore.getPayOrders(SdkSession.getInstance().getUser().getUid()).values()) {
                SdkHelper.startPay(activity, payBean);
            }
        }
    }

    /**
     * 构造token信息
     *
     * @return 返回构建好的XJToken对象
     */
    private XJToken buildXJToken() {
        XJToken token = new XJToken();
        token.setCode(XJReturnCode.LOGIN_SUCCESS);
        token.setUserID(this.user.getUid());
        token.setUsername(this.user.getUsername());
        token.setSign(this.user.getSign());
        token.setZone(this.user.getZone());
        token.setPlatformAccount(this.user.getEmail());
        token.setPlatformAccountName(this.user.getEmail_name());
        token.setGoogle(this.user.getGoogle());
        token.setGoogleName(this.user.getGoogle_name());
        token.setFacebook(this.user.getFacebook());
        token.setFacebookName(this.user.getFacebook_name());

        return token;
    }

    //根据配置隐藏注册方式
    private void applyHideRegTypes() {
        //如果执行了隐藏谷歌登陆
        if ("google".equals(this.packageDetail.getHide_reg_type().getGoogle())) {
            hideGoogle = true;
        }
        //如果执行了隐藏facebook登陆
        if ("facebook".equals(this.packageDetail.getHide_reg_type().getFacebook())) {
            hideFacebook = true;
        }
        //如果执行了隐藏邮箱登陆
        if ("account".equals(this.packageDetail.getHide_reg_type().getAccount())) {
            hideAccount = true;
        }
        //如果执行了隐藏游客登陆
        if ("guest".equals(this.packageDetail.getHide_reg_type().getGuest())) {
            hideGuest = true;
        }
    }

    /**
     * 展示公告弹窗或处理登录结果
     *
     * @param activity 弹窗l展示的Activity
     */
    public void showNoticeThenLogin(Activity activity) {
        // After-notice state 1 shows the notice dialog instead of finishing login here; any other
        // state finishes login at once.
        if (this.packageDetail.getAfter_notice().getState() == 1) {
            new AfterNoticeDialog(activity).show();
        } else {
            this.handleLoginResult(activity);
        }
    }
}
