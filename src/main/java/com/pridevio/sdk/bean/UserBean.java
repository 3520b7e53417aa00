/*
 * Holds the signed-in user's account data: ids, credentials, registration type and flags, linked
 * Facebook and Google ids, email, a channel access token and a nested real-name Auth record. Most
 * fields are read-only, and only token, mobile, isauth, event and auth have setters. Several
 * getters return "" or a new empty object instead of null, and toString masks the password and
 * token.
 */
package com.pridevio.sdk.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 5273342178641815624L;

	private String uid;
	private long instime;
	private String username;
	private String password;
	private String token;
	private String mobile;
	private int isauth;
	private String sign;
	private Auth auth;
	/**
	 * 注册方式，1-游客，2-邮箱，3-手机，4-Facebook登录，5-Google登录
	 */
	private int regtype;
	/**
	 * 是否新注册用户，1-新注册，0-老用户
	 */
	private int isnew;
	/**
	 * 是否是首次登录
	 */
	private int isfst;
	private String facebook;
	private String facebook_name;
	private String google;
	private String google_name;
	private ChannelData channel_data;
	private String zone;
	/**
	 * Starts as "", so getEvent returns "" rather than null and returns null only after
	 * setEvent(null).
	 */
	private String event = "";
	
	private String email;
	private String email_name;
	/**
	 * 获取注册邮箱地址
	 */
	public String getEmail() {
		return email == null ? "" : email;
	}

	/**
	 * 获取注册邮箱前缀
	 */
	public String getEmail_name() {
		return email_name;
	}
	
	/**
	 * 事件名称
	 */
	public String getEvent() {
		return event;
	}
	
	/**
	 * facebook绑定id
	 */
	public String getFacebook() {
		return facebook == null ? "" : facebook;
	}
	
	/**
	 * facebook绑定名称
	 */
	public String getFacebook_name() {
		return facebook_name;
	}
	
	/**
	 * google绑定id
	 */
	public String getGoogle() {
		return google == null ? "" : google;
	}
	
	/**
	 * google绑定名称
	 */
	public String getGoogle_name() {
		return google_name;
	}
	
	/**
	 * 获取实名认证信息
	 */
	public Auth getAuth() {
		// When auth is null, a new Auth is built on each call and not stored, so setCard or
		// setRealname on it is lost unless that object is passed to setAuth.
		return auth == null ? new Auth() : auth;
	}

	/**
	 * 登录渠道扩展字段
	 */
	public ChannelData getChannelData() {
		return channel_data == null ? new ChannelData() : channel_data;
	}

	/**
	 * 用户ID
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 获取用户创建时间
	 */
	public long getInstime() {
		return instime;
	}
	/**
	 * 获取用户名字
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * 密码
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * 获取用户token
	 */
	public String getToken() {
		// Returns "" for a missing token, while toString prints null for the same case.
		return token == null ? "" : token;
	}
	
	/**
	 * 获取用户手机号
	 */
	public String getMobile() {
		return mobile;
	}
	
	/**
	 * 注册方式，1-游客，2-邮箱，3-手机，4-Facebook登录，5-Google登录
	 */
	public int getRegtype() {
		return regtype;
	}
	
	/**
	 * 是否新注册用户，1-新注册，0-老用户
	 */
	public int getIsnew() {
		return isnew;
	}
	
	/**
	 * 是否是首次登录
	 */
	public int getIsfst() {
		return isfst;
	}
	
	/**
	 * 8位区号（示例：+8613）空为不支持
	 */
	public String getZone() {
		return zone;
	}

	/**
	 * 校验签名
	 */
	public String getSign() {
		return sign;
	}
	
	@Override
	public String toString() {
		// Prints password and token as '***' when present and as null when absent, so token "abc"
		// gives token='***'. Email, Facebook, Google, zone, event and channel data are left out,
		// and auth is appended through its object string.
		return "UserBean{" +
				"uid='" + uid + '\'' +
				", instime=" + instime +
				", username='" + username + '\'' +
				", password=" + (password == null ? null : "'***'") +
				", token=" + (token == null ? null : "'***'") +
				", mobile='" + mobile + '\'' +
				", isauth=" + isauth +
				", regtype=" + regtype +
				", isnew=" + isnew +
				", isfst=" + isfst +
				", sign='" + sign + '\'' +
				", auth=" + auth +
				'}';
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	/**
	 * 是否已实名认证
	 */
	public int getIsauth() {
		return isauth;
	}

	//region set

	public void setEvent(String event) {
		this.event = event;
	}

	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	//endregion

	public static class ChannelData implements Serializable {

		private static final long serialVersionUID = 2850449968774801100L;

		private String accessToken;
		public String getAccessToken() {
			// A missing access token reads as "".
			return accessToken == null ? "" : accessToken;
		}

	}

	/**
	 * Real-name record in which card and realname have setters and no null fallback.
	 */
	public static class Auth implements Serializable {
		private static final long serialVersionUID = 4331454054492753831L;

		private String card;
		public String getCard() {
			return card;
		}
		public void setCard(String card) {
			this.card = card;
		}
		private String realname;
		public String getRealname() {
			return realname;
		}
		public void setRealname(String realname) {
			this.realname = realname;
		}
		/**
		 * Has no setter, so code here never changes it from the value it held when the object was
		 * created.
		 */
		private int un_adult;
		public int getUn_adult() {
			return un_adult;
		}
	}
	
}
