/*
 * Holds the result of a login: a numeric code, the user id and name, a sign value, a zone, the
 * linked Facebook and Google ids with their display names, and a platform account id and nickname.
 * Every field has a plain getter and setter with no checks or conversion. String fields stay null
 * and code stays 0 until their setters are called, so readers must handle null for any field the
 * caller did not fill.
 */
package com.pridevio.sdk;

public class XJToken {

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    private String userID;
    private String username;
    private String sign;
    private String zone;
    private String facebook;
    private String facebookName;
    private String google;
    private String googleName;
    /**
     * 平台账号id
     */
    private String platformAccount;
    /**
     * 平台账号的昵称
     */
    private String platformAccountName;

    public int getCode() {
        return this.code;
    }

    public String getFacebook() {
        return this.facebook;
    }

    public String getFacebookName() {
        return this.facebookName;
    }

    public String getGoogle() {
        return this.google;
    }

    public String getGoogleName() {
        return this.googleName;
    }

    public String getPlatformAccount() {
        return this.platformAccount;
    }

    public String getPlatformAccountName() {
        return this.platformAccountName;
    }

    public String getSign() {
        return this.sign;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getUsername() {
        return this.username;
    }

    public String getZone() {
        return this.zone;
    }

    /**
     * Stores any int as given; no range is enforced here.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * token facebook
     */
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * token facebook_name
     */
    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    /**
     * token google
     */
    public void setGoogle(String google) {
        this.google = google;
    }

    /**
     * google_name
     */
    public void setGoogleName(String googleName) {
        this.googleName = googleName;
    }

    /**
     * Facebook, Google and platform identities each sit in their own field pair of id and name, so
     * setting one pair leaves the others untouched.
     */
    public void setPlatformAccount(String platformAccount) {
        this.platformAccount = platformAccount;
    }

    public void setPlatformAccountName(String platformAccountName) {
        this.platformAccountName = platformAccountName;
    }

    /**
     * 签名
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * token用户id
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * token用户名
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 区服
     */
    public void setZone(String zone) {
        this.zone = zone;
    }
}
