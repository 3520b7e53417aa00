/*
 * Holds the details of one purchase request: product id, name, description, price and extra info,
 * the buying role and its server, a callback URL, a subscription flag, a test flag and a VIP
 * value. Every field is set and read through plain accessors, and no setter validates or converts
 * its input. Strings stay null and numbers stay 0 until set, except isSubscription, which starts
 * false, and istest, which starts 0.
 */
package com.pridevio.sdk;

/**
 * 支付参数
 *
 */
public class XJPayParams {

    //商品id
    private String productid;
    //商品名
    private String productname;
    //商品描述
    private String productdesc;
    //商品的价格
    private float money;
    //商品附加信息
    private String attach;
    //角色id
    private String roleid;
    //角色名
    private String rolename;
    //角色等级
    private int roleLevel;
    //区服id
    private String sid;
    //区服名
    private String servername;
    private String cburl;

    //是否订阅
    private boolean isSubscription = false;
    //是否为测试服请求
    private int istest = 0;
    //VIP等级
    private String vip;

    public String getAttach() {
        return attach;
    }

    public String getCburl() {
        return cburl;
    }

    public int getIstest() {
        return istest;
    }

    public float getMoney() {
        return money;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServername() {
        return servername;
    }

    public String getSid() {
        return sid;
    }

    public String getVip() {
        return vip;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    /**
     * istest is an int, not a boolean, and any value is stored as given.
     */
    public void setIstest(int istest) {
        this.istest = istest;
    }

    /**
     * The price is kept as a float, so most decimal amounts such as 0.1 are stored only
     * approximately; negative or zero values are not rejected.
     */
    public void setMoney(float money) {
        this.money = money;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Writes the isSubscription field; its getter is isSubscription(), not getIsSubscription().
     */
    public void setSubscription(boolean subscription) {
        isSubscription = subscription;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
