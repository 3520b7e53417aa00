/*
 * Integer codes 0 through 8 that tell a platform SDK event listener which callback fired; each
 * value is distinct, so a listener can switch on them.
 */
package com.quavalin.cs;

/**
 * Package-private, so only classes in this package can read these codes.
 */
class SDKConst {
    //sdk相关回调参数
    public final static int EVENT_LOGIN    = 0;      //登录
    public final static int EVENT_PAY      = 1;      //支付
    public final static int EVENT_SUBUSERINFO = 2;   //提交用户信息
    public final static int EVENT_LOGOUT   = 3;      //登出
    public final static int EVENT_SWITCH   = 4;      //切换帐号
    public final static int EVENT_SHARE   = 5;      //分享
    public final static int EVENT_INIT_SUCCESS = 6; //SDK初始化成功
    public final static int EVENT_RESUME_ACTIVITY = 7;  //恢复游戏activity
    public final static int EVENT_BIND_ACCOUNT = 8;     //绑定账号事件
}
