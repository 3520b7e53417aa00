/*
 * Holds one order as reported back after payment: order and product ids, status, amount, device
 * and network identifiers, payment method and the user's registration time. Values are only read
 * through getters, and the sole logic is the constructor default for is_report.
 */
package com.pridevio.sdk.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

	private static final long serialVersionUID = 911577055941265901L;
	private int id;
	private long instime;
	private String uid;
	private String paysn;//后台订单号
	private String itime;
	/**
	 * The order number is an int here, while PayBean.getDtorid returns a String for the same kind
	 * of value.
	 */
	private int dtorid;//订单编号
	private int status;//订单状态 0：待支付 1：支付成功 2：支付失败
	private int os;
	/**
	 * The amount is a float here, unlike PayBean's String money, so any conversion between the two
	 * is left to callers.
	 */
	private float money;//订单金额
	private String productid;//商品id
	private String productname;//商品名称
	private String utime;
	private String pkgbnd;//游戏包名
	private long updtime;
	private String versioncode;
	private String osver;
	private String devid;
	private String ip;
	private String androidid;
	private String oaid;
	private String exmodel;
	private String adid;
	private String sdkver;
	private String ipstr;
	private int pmid;//支付方式 1:谷歌 5:安卓链接
	private int pf;// 0:PC渠道服     1:展示版渠道服，是否为mac   //渠道服类型 0:试玩服，1:Test_mac渠道服
	private long regtime;//用户注册时间
	private int is_report;
	
	/**
	 * 0：待支付 1：支付成功 2：支付失败
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * Sets is_report to 1, so getIs_report() returns 1 rather than 0 for a bean built here. All
	 * other fields start at 0 or null.
	 */
	public PayResultBean() {
		is_report = 1;
	}
	/**
	 * 用于安卓渠道
	 */
	public int getPmid() {
		return pmid;
	}
	
	/**
	 * 用于安卓渠道
	 */
	public String getSdkver() {
		return sdkver;
	}
	public int getPf() {
		return pf;
	}
	
	/**
	 * 商品名称
	 */
	public String getProductname() {
		return productname;
	}
	/**
	 * 用于安卓渠道
	 */
	public long getRegtime() {
		return regtime;
	}
	
	/**
	 * 用于安卓渠道
	 */
	public int getIs_report() {
		return is_report;
	}
	public String getAdid() {
		return adid;
	}
	public String getAndroidid() {
		return androidid;
	}
	public String getDevid() {
		return devid;
	}
	public int getDtorid() {
		return dtorid;
	}
	public String getExmodel() {
		return exmodel;
	}
	public int getId() {
		return id;
	}
	public long getInstime() {
		return instime;
	}
	public String getIp() {
		return ip;
	}
	public String getIpstr() {
		return ipstr;
	}
	public String getItime() {
		return itime;
	}
	public float getMoney() {
		return money;
	}
	public String getOaid() {
		return oaid;
	}
	public int getOs() {
		return os;
	}
	public String getOsver() {
		return osver;
	}
	public String getPaysn() {
		return paysn;
	}
	public String getPkgbnd() {
		return pkgbnd;
	}
	public String getProductid() {
		return productid;
	}
	public String getUid() {
		return uid;
	}
	public long getUpdtime() {
		return updtime;
	}
	public String getUtime() {
		return utime;
	}
	public String getVersioncode() {
		return versioncode;
	}
        
}
