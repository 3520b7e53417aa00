/*
 * Connects the game's generic SDK calls to the XJAPI singleton. Calls from the game arrive as JSON
 * strings and are parsed into XJAPI parameter objects. Results come back through one SDKCallback,
 * which updates isInit, isLogin and mUid and sends events to mSdkEventListener. The constructor
 * starts initialization, and login and logout are ignored until init reports success. Payment
 * requires a prior successful login, and activity lifecycle calls are forwarded one to one to
 * XJAPI.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pridevio.sdk.XJAPI;
import com.pridevio.sdk.XJPayParams;
import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.XJUserExtraData;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.callback.SDKCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK extends BasePlatformSDK {

    private String TAG = "xj_ma_hw";
    private boolean isInit;
    /**
     * Set on each successful login and sent as the user ID by subUserInfo; it is null until then.
     */
    private String mUid;
    private int age;
    private String username;

    public PlatformSDK(Activity context, Bundle bundle) {
        super(context, bundle);
        channelName = "xj_ma";
        isInit = false;
        // This runs after the field initializers, so initCallBack is already assigned when it is
        // handed to initSDK.
        _sdkInit();
    }

    /**
     * The init callback and bindAccountCallBack use the listener without a null check, so it must
     * be set before either of them fires.
     */
    public void setSdkEventListener(OnSdkEventListener sdkEventListener) {
        this.mSdkEventListener = sdkEventListener;
    }

    @Override
    protected void _sdkInit() {
        XJAPI.getInstance().initSDK(mContext, initCallBack);
    }

    /**
     * Receives the init, login, logout, pay and exit results registered at init. The first three
     * update state and send SDKConst events, pay results are ignored, and exit ends the process.
     */
    private SDKCallback initCallBack = new SDKCallback() {
        @Override
        public void onInitResult(int code) {
            // Only this branch sets isInit, which sdkLogin and sdkLogout check. After a failed
            // init both stay no-ops and no event is sent.
            if (code == XJReturnCode.INIT_SUCCESS) {
                Log.i(TAG, "init success");
                isInit = true;
                mSdkEventListener.onSdkEvent(SDKConst.EVENT_INIT_SUCCESS, null);
            } else {
                Log.i(TAG, "init fail");
            }
        }

        @Override
        public void onLoginResult(XJToken tokenInfo) {
            Log.i(TAG, "get token result,  tokenInfo : " + tokenInfo);
            // Only LOGIN_SUCCESS counts as a login; any other code is reported as a failure with
            // that code as errcode.
            int state = tokenInfo.getCode();
            if (state == XJReturnCode.LOGIN_SUCCESS) {
                String userID = tokenInfo.getUserID();
                String username = tokenInfo.getUsername();
                String token = tokenInfo.getSign();
                String pkgId = XJAPI.getInstance().getPkgId();
                //Facebook
                String facebook = tokenInfo.getFacebook();
                String facebookName = tokenInfo.getFacebookName();//facebook名字
                //Platform
                String platform = tokenInfo.getPlatformAccount();
                String platformName = tokenInfo.getPlatformAccountName();//platform名字
                //Google
                String google = tokenInfo.getGoogle();
                String googleName = tokenInfo.getGoogleName();//google名字
                // isLogin and mUid are set before the listener check, so sdkPay and subUserInfo
                // work even when no event is sent.
                isLogin = true;
                mUid = userID;
                Log.e("login SUCCESS---------", "" + userID);
                // The event needs both a listener and a user ID. A null value, such as an empty
                // facebook field, makes JSONObject.put remove that key instead of storing it.
                if (mSdkEventListener != null && userID != null) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("isOk", true);
                        json.put("channelName", channelName);
                        json.put("token", token);
                        json.put("uid", userID);
                        json.put("userName", username);
                        json.put("channelId", pkgId);
                        json.put("facebook", facebook);
                        json.put("facebookName", facebookName);
                        json.put("platform", platform);
                        json.put("platformName", platformName);
                        json.put("google", google);
                        json.put("googleName", googleName);
                        mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGIN, json);
                        Log.d(TAG, "onLoginSuccess: " + json);
                    } catch (JSONException e) {
                        // On a JSON error no login event is sent, although isLogin is already
                        // true.
                        return;
                    }
                }
            } else {
                Log.e("login fail---------", "" + state);
                isLogin = false;
                if (mSdkEventListener != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("isOk", false);
                        json.put("channelName", channelName);
                        // The payload looks like
                        // {"isOk":false,"channelName":"xj_ma","errcode":state}, carrying the raw
                        // return code.
                        json.put("errcode", state);
                        mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGIN, json);
                    } catch (JSONException e) {
                    }
                }
            }
        }

        @Override
        public void onLogoutResult(int code) {
            Log.i(TAG, "logout success");
            // Switching account and logging out are handled alike: isLogin is cleared and
            // EVENT_LOGOUT is sent. Any other code changes nothing.
            switch (code) {
                case XJReturnCode.SWITCH_ACCOUNT_SUCCESS:
                    isLogin = false;
                    if (mSdkEventListener != null) {
                        mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGOUT, null);
                    }
                    break;
                case XJReturnCode.LOGOUT_ACCOUNT_SUCCESS:
                    isLogin = false;
                    if (mSdkEventListener != null) {
                        mSdkEventListener.onSdkEvent(SDKConst.EVENT_LOGOUT, null);
                    }
                    break;
            }
        }

        @Override
        public void onPayResult(int code) {
        }

        @Override
        public void onExit() {
            // finish() closes the activity, then System.exit(0) ends the whole process.
            mContext.finish();
            System.exit(0);
        }
    };

    @Override
    public void subUserInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int type = -1;
            int action = json.getInt("action");
            // Maps the game's action number to an XJUserExtraData type: 0 enter game, 1 level up,
            // 2 create role, and 4 or 5 select server. Any other action, including 3, returns
            // without reporting.
            switch (action) {
                case 0:
                    type = XJUserExtraData.TYPE_ENTER_GAME;
                    break;
                case 1:
                    type = XJUserExtraData.TYPE_LEVEL_UP;
                    break;
                case 2:
                    type = XJUserExtraData.TYPE_CREATE_ROLE;
                    break;
                case 4:
                case 5:
                    type = XJUserExtraData.TYPE_SELECT_SERVER;
                    break;
                default:
                    return;
            }
            // Every key below is required, and a missing or wrongly typed one throws JSONException
            // so nothing is submitted. nowTime is read but its value is not kept, so it still has
            // to be present.
            int power = json.getInt("power");
            String roleName = json.getString("roleName");
            String roleId = json.getString("roleId");
            int gameLv = json.getInt("gameLv");
            String zoneId = json.getString("zoneId");
            String zoneName = json.getString("zoneName");
            String balance = json.getString("balance");
            int roleCTime = json.getInt("roleCTime");
            int vipLv = json.getInt("vipLv");
            json.getInt("nowTime");
            String guildName = json.getString("guildName");
            String guildId = json.getString("guildId");
            int professionId = json.getInt("professionId");
            String profession = json.getString("profession");
            String gender = json.getString("gender");
            XJUserExtraData userExtraData = new XJUserExtraData();
            userExtraData.setDataType(type);
            // mUid comes from the last successful login, so a report sent before login carries a
            // null user ID.
            userExtraData.setUid(mUid);                 //用户ID
            userExtraData.setServerID(zoneId);               //服务器ID
            userExtraData.setServerName(zoneName);          //服务器名称
            userExtraData.setRoleName(roleName);              //角色名字
            userExtraData.setRoleLevel(gameLv);               //游戏内等级
            userExtraData.setRoleID(roleId);                  //游戏内角色ID
            userExtraData.setMoneyNum(balance);
            userExtraData.setRoleCreateTime(roleCTime);
            userExtraData.setGuildId(guildId + "");                     //公会ID
            userExtraData.setGuildName(guildName);
            // Guild level, guild leader and the profession role fields are fixed values, not taken
            // from the JSON.
            userExtraData.setGuildLevel("0");               //公会等级
            userExtraData.setGuildLeader(null);             //会长
            userExtraData.setPower(power);
            userExtraData.setProfessionid(professionId);
            userExtraData.setProfession(profession);
            userExtraData.setGender(gender);
            userExtraData.setProfessionroleid(0);
            userExtraData.setProfessionrolename("无");
            userExtraData.setVip(vipLv);
            userExtraData.setGuildroleid(0);
            userExtraData.setGuildrolename(guildName);
            XJAPI.getInstance().submitExtendData(mContext, userExtraData);
        } catch (JSONException e) {
            Log.i(TAG, "上报信息出错:" + e.getMessage());
        }
    }

    @Override
    public void sdkPay(String data) {
        // Without a successful login the player only sees a toast and no order is created.
        if (!isLogin) {
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String productId = json.getString("productId");
            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");
            String gameLevel = json.getString("gameLevel");
            String extraData = json.getString("extraData");
            String zoneId = json.getString("zoneId");
            String zoneName = json.getString("zoneName");
            // cpOrderId must be present but is not passed on to the payment.
            json.getString("cpOrderId");
            String vipLevel = json.getString("vipLevel");
            String amount = json.getString("amount");
            String developerUrl = json.getString("developerUrl");
            String productName = json.getString("productName");
            String productNameNoCount = json.getString("productNameNoCount");

            XJPayParams params = new XJPayParams();
            // amount must be a decimal string, e.g. "6.99" becomes 6.99f, and gameLevel must be an
            // integer string. A non-numeric value throws NumberFormatException, which the
            // JSONException catch below does not catch.
            params.setMoney(Float.parseFloat(amount));//游戏金额
            params.setCburl(developerUrl);//支付回调URL
            params.setAttach(extraData);//cp透传参数
            params.setSid(zoneId);//区服ID
            params.setServername(zoneName);//区服名
            params.setRoleid(roleId);//游戏角色ID
            params.setRolename(roleName);//游戏角色名
            params.setRoleLevel(Integer.parseInt(gameLevel));//游戏等级
            params.setProductid(productId);//商品ID
            params.setProductdesc(productNameNoCount);//商品描述
            params.setProductname(productName);//商品名称
            params.setVip(vipLevel);//VIP等级
            params.setIstest(0);
            XJAPI.getInstance().pay(mContext, params);
        } catch (JSONException e) {
            Log.e("payError====", e.getMessage());
            return;
        }
    }

    @Override
    public void sdkLogin() {
        // Calls made before init succeeds are dropped without any event; the login result arrives
        // in onLoginResult.
        if (isInit) {
            XJAPI.getInstance().login(mContext);
        }
    }

    @Override
    public void sdkLogout() {
        if (isInit) {
            // Logout is done through switchAccount; its result arrives in onLogoutResult, which
            // clears isLogin.
            XJAPI.getInstance().switchAccount(mContext);
        }
    }

    @Override
    public void onBackPressed() {
        // If the SDK then reports onExit, the callback above finishes the activity and ends the
        // process.
        XJAPI.getInstance().exit(mContext);
    }

    @Override
    public void bindAccount(String data) {
        Log.d(TAG, "bindAccount: " + data);
        int bindType = 0;
        try {
            JSONObject json = new JSONObject(data);
            // type picks the account to bind: 1 platform account, 2 Facebook, 3 Google. Other
            // values start nothing.
            int type = json.getInt("type");
            bindType = type;
            Boolean isLink = type == 2;
            Log.d(TAG, "bindAccount ty = [" + bindType + "]" + isLink);
        } catch (JSONException e) {
            Log.e("bindAccount Error====", e.getMessage());
        }
        // A copy is made because the callbacks below need a value that does not change. If parsing
        // fails, bindType stays 0 and no binding is started.
        int accountType = bindType;
        if (bindType == 1) {
            XJAPI.getInstance().bindPlatformAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(XJToken xjToken) {
                    // Each success handler reads the token fields for its own account kind and
                    // reports them with the requested type.
                    String account = xjToken.getPlatformAccount();
                    String accountName = xjToken.getPlatformAccountName();
                    bindAccountCallBack(account, accountName, accountType);
                    Log.e(TAG, "Platform success" + account + accountName);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Failures are only logged; the game receives no bind event.
                    Log.e(TAG, "Platform fail");
                }
            });

        } else if (bindType == 2) {
            XJAPI.getInstance().bindFacebookAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(XJToken xjToken) {
                    String account = xjToken.getFacebook();
                    String accountName = xjToken.getFacebookName();
                    bindAccountCallBack(account, accountName, accountType);
                    Log.e(TAG, "Facebook success" + account + accountName);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.e(TAG, "Facebook fail");
                }
            });
        } else if (bindType == 3) {
            XJAPI.getInstance().bindGoogleAccount(mContext, new BindStatusCallback() {
                @Override
                public void onSuccess(XJToken xjToken) {
                    String account = xjToken.getGoogle();
                    String accountName = xjToken.getGoogleName();
                    bindAccountCallBack(account, accountName, accountType);
                    Log.e(TAG, "Google success" + xjToken.getGoogle() + xjToken.getGoogleName());
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.e(TAG, "Google fail");
                }
            });
        }
    }

    private void bindAccountCallBack(String account, String accountName, int type) {
        try {
            // The payload looks like {"account":..., "name":..., "type":2} after binding a
            // Facebook account, and it is sent without a null check on the listener.
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("name", accountName);
            json.put("type", type);
            mSdkEventListener.onSdkEvent(SDKConst.EVENT_BIND_ACCOUNT, json);
        } catch (JSONException e) {
        }
    }

    @Override
    public void adjustEvent(String data) {
        int action = 0;
        try {
            JSONObject json = new JSONObject(data);
            action = json.getInt("action");
            // Only action 9 is forwarded, as a beginnerTutorialEvent; every other action is just
            // logged.
            if (action == 9) {
                XJAPI.getInstance().beginnerTutorialEvent(mContext, true, "", "");
            }
            Log.d(TAG, "adjustEvent: " + action);
        } catch (JSONException e) {
            Log.e("payError====", e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        // Each lifecycle hook from here down passes the activity and its arguments to the XJAPI
        // method of the same name.
        XJAPI.getInstance().onCreate(mContext, mSavedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XJAPI.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        XJAPI.getInstance().onNewIntent(mContext, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        XJAPI.getInstance().onConfigurationChanged(mContext, config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XJAPI.getInstance().onRequestPermissionsResult(mContext, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        XJAPI.getInstance().onSaveInstanceState(mContext, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XJAPI.getInstance().onRestoreInstanceState(mContext, savedInstanceState);
    }

    @Override
    protected void onStart() {
        XJAPI.getInstance().onStart(mContext);
    }

    @Override
    protected void onResume() {
        XJAPI.getInstance().onResume(mContext);
    }

    @Override
    protected void onPause() {
        XJAPI.getInstance().onPause(mContext);
    }

    @Override
    protected void onStop() {
        XJAPI.getInstance().onStop(mContext);
    }

    @Override
    protected void onRestart() {
        XJAPI.getInstance().onRestart(mContext);
    }

    @Override
    protected void onDestroy() {
        XJAPI.getInstance().onDestroy(mContext);
    }

    @Override
    protected void showPrivacyPolicy() {
        XJAPI.getInstance().showPrivacyPolicy(mContext);
    }

    /**
     * showUserCenter maps to XJAPI personalCenter, and showQiYuDialog below maps to
     * customerServiceCenter.
     */
    @Override
    public void showUserCenter() {
        XJAPI.getInstance().personalCenter(mContext);
    }

    @Override
    public void showQiYuDialog() {
        XJAPI.getInstance().customerServiceCenter(mContext);
        Log.d(TAG, "showQiYuDialog: 客服中心");
    }

    @Override
    protected void openSocialMediaPage(String value) {
        Log.d(TAG, "openSocialMediaPage: " + value);
        String pageName = "";
        try {
            JSONObject json = new JSONObject(value);
            int type = json.getInt("type");
            Log.d(TAG, "openSocialMediaPage ty = [" + type + "]");
            // type 1, 2 or 3 selects the page name passed to XJAPI, e.g. 1 opens "facebook". Any
            // other type returns without opening a page.
            switch (type) {
                case 1:
                    pageName = "facebook";
                    break;
                case 2:
                    pageName = "discord";
                    break;
                case 3:
                    pageName = "line";
                    break;
                default:
                    return;
            }
            XJAPI.getInstance().openSocialMediaPage(mContext, pageName);
        } catch (JSONException e) {
            // Malformed JSON or a missing type is only logged, and no page opens.
            Log.e("bindAccount Error====", e.getMessage());
        }
    }
}
