/*
 * Declares the SDK's HTTP endpoints as a Retrofit interface, where each method returns an
 * unexecuted Call whose raw ResponseBody the caller runs and parses. Every POST sends exactly one
 * form field, envkeydata. Endpoints that need a session add the token as a "token" header. The
 * three GETs pass their parameters as a query map instead. Several methods share a path (four on
 * /users/login, three on /users/bind), so their requests differ only in what envkeydata holds and,
 * for auto login, in the header.
 */
package com.pridevio.sdk.commons;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths start with a slash, so Retrofit resolves each one from the host root of the base URL and
 * drops any path the base URL has. Each returned Call runs only once, so a retry needs clone().
 */
public interface RequestAPI {

    //登录平台自带帐号登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getPlatformLogin(@Field("envkeydata") String data);

    // facebook登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getFacebookLogin(@Field("envkeydata") String data);
    // Google登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getGoogleLogin(@Field("envkeydata") String data);

    //游客登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getVisitorLogin(@Field("envkeydata") String data);

    //绑定平台帐号
    @FormUrlEncoded
    @POST("/users/bind")
    Call<ResponseBody> getBindPlatformAccount(@Header("token") String token, @Field("envkeydata") String data);

    //注销帐号
    @FormUrlEncoded
    @POST("/users/cancel")
    Call<ResponseBody> getAccountCancellation(@Header("token") String token,@Field("envkeydata") String data);

    //绑定facebook
    @FormUrlEncoded
    @POST("/users/bind")
    Call<ResponseBody> getBindFacebook(@Header("token") String token, @Field("envkeydata") String data);
    //绑定GG
    @FormUrlEncoded
    @POST("/users/bind")
    Call<ResponseBody> getBindGoogle(@Header("token") String token, @Field("envkeydata") String data);

    //帐号注册
    @FormUrlEncoded
    @POST("/users/reg")
    Call<ResponseBody> getAccountRegistration(@Field("envkeydata") String data);

    //忘记密码
    @FormUrlEncoded
    @POST("/users/forgetPwd")
    Call<ResponseBody> getForgotPassword(@Field("envkeydata") String data);

    //修改密码
    @FormUrlEncoded
    @POST("/users/resetPwd")
    Call<ResponseBody> getChangePassword(@Header("token") String token, @Field("envkeydata") String data);
    //自动登录
    @FormUrlEncoded
    @POST("/users/login")
    Call<ResponseBody> getAutoLogin(@Header("token") String token, @Field("envkeydata") String data);

    //获取充值商品信息
    @FormUrlEncoded
    @POST("/packages/detail")
    Call<ResponseBody> getPackagesDetail(@Field("envkeydata") String data);

    //创建充值订单
    @FormUrlEncoded
    @POST("/orders/create")
    Call<ResponseBody> getCreateOrder(@Header("token") String token, @Field("envkeydata") String data);

    //查询订单
    @GET("/orders/getOrder")
    Call<ResponseBody> getOrderNotify(@Header("token") String token, @QueryMap HashMap<String, Object> map);

    //获取验证码
    @FormUrlEncoded
    @POST("/users/sendVerifyCode")
    Call<ResponseBody> getVerificationCode(@Field("envkeydata") String data);

    //Play Integrity check
    @FormUrlEncoded
    @POST("/packages/playIntegrity")
    Call<ResponseBody> getPlayIntegrity(@Field("envkeydata") String data);

    //日志上报
    @GET("/comapi")
    Call<ResponseBody> getReport(@QueryMap HashMap<String, Object> map);
    /**
     * Uses the same /comapi path and query map as getReport, with a token header added. Each map
     * entry becomes one query parameter, and Retrofit rejects a null key or value.
     */
    @GET("/comapi")
    Call<ResponseBody> getReportLog(@Header("token") String token, @QueryMap HashMap<String, Object> map);

}
