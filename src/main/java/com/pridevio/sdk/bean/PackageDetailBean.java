/*
 * Holds one game package's client configuration: login and floating icons, policy and service
 * links, offline login and pay switches, status, and nested groups for domains, quick phone login,
 * Facebook, social accounts, hidden registration types and the notices shown before and after
 * login. The outer class has no setters, so apart from the constructor defaults its fields are
 * only read here. Getters for nested groups never return null. When a group is absent they build a
 * new empty instance on every call, and most string getters inside a group turn null into an empty
 * string, so callers can chain calls without null checks.
 */
package com.pridevio.sdk.bean;

import java.io.Serializable;

public class PackageDetailBean implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable while the field set stays
	 * compatible, so update it whenever a field change would break older data.
	 */
	private static final long serialVersionUID = 5738056248099073078L;
	private int id;
	private String url;//域名前缀，域名后加logo地址作为登录LOGO
	private String ui_logo;//游戏登录背景LOGO
	private String float_icon;//浮标LOGO
	private String privacy;//隐私政策
	private String agreement;//用户协议
	private String name;//名称
	private int os;//客户端类型 1：Android 2：IOS
	private String email_suffix;//绑邮箱或注册邮箱后缀
	private int gameid;
	private String csturl;//客服跳转
	private String clause;//治理条款
	private int ofilog;//是否线下独立登录 0:否 1:是
	private String logurl;//独立登录地址
	private int ofipay;//是否线下独立充值 0:否 1:是
	private String afreport;//游戏数据上报地址
	private int status;//状态 待上线=1, 已上线=2, 暂无=3 已下线=4,  已下线，不再显示=5
	private String onlinetime;//预计最后上线时间
	private int sort;//排序值
	private int authtype;//静默登录授权成功后，自动创建账号成功 0:关闭 1:开启
	private String pkgbnd;
	private String protocol;//深度用户协议地址
	private String h5entry;//h5封装方案的入口地址
	private PhoneSDKData rapid;
	private BeforeNotice before_notice;
	private AfterNotice after_notice;
	private Domain domain;
	private HideRegType hide_reg_type;
	
	private int logoff;//是否显示注销 1:开启 2:关启
	private String show_unbind;//是否显示解绑 0:否 1:是
	private String show_service;//是否关闭客服按钮 0:否 1:是
	private String share_wxAppId;//分享应用id
	private String share_wxAppKey;//分享应用id秘钥
	private FacebookData facebook;//facebook配置
	private int guest_tip;// 是否游戏tip框提示1:游客,2:账号密码,3:移动注册
	private Social social;
	
	/**
	 * Sets the only two non-zero defaults, so with no other value getLogoff() returns 2 and
	 * getGuest_tip() returns 1. Every other number starts at 0 and every reference at null.
	 */
	public PackageDetailBean() {
		logoff = 2;
		guest_tip = 1;
	}
	
	public String getAFReport() {
		return afreport;
	}
	/**
	 * When after_notice is null, a new AfterNotice is built on each call and is not stored, so
	 * text set through setText on that default is lost on the next call.
	 */
	public AfterNotice getAfter_notice() {
		return after_notice == null ? new AfterNotice() : after_notice;
	}
	public String getAgreement() {
		return agreement;
	}
	public int getAuthtype() {
		return authtype;
	}
	public BeforeNotice getBefore_notice() {
		return before_notice == null ? new BeforeNotice() : before_notice;
	}
	public String getClause() {
		return clause;
	}
	public String getCsturl() {
		return csturl;
	}
	public Domain getDomain() {
		return domain == null ? new Domain() : domain;
	}
	public String getEmail_suffix() {
		return email_suffix;
	}
	public FacebookData getFacebook() {
		return facebook == null ? new FacebookData() : facebook;
	}
	public String getFloat_icon() {
		// Treats null and "" alike and falls back to a fixed default image address. Any other
		// value is returned unchanged, so " " is returned as " " rather than replaced.
		if (float_icon == null || "".equals(float_icon)) {
			return "https://cdn.example/uploads/cos/231213/package_65799fc49af79.login_logo.png";
		}
		return float_icon;
	}
	public int getGameid() {
		return gameid;
	}
	public int getGuest_tip() {
		return guest_tip;
	}
	public String getH5entry() {
		return h5entry;
	}
	public HideRegType getHide_reg_type() {
		return hide_reg_type == null ? new HideRegType() : hide_reg_type;
	}
	public int getId() {
		return id;
	}
	public int getLogoff() {
		return logoff;
	}
	public String getLogurl() {
		return logurl;
	}
	public String getName() {
		return name;
	}
	public int getOfilog() {
		return ofilog;
	}
	public int getOfipay() {
		return ofipay;
	}
	public String getOnlinetime() {
		return onlinetime;
	}
	public int getOs() {
		return os;
	}
	public String getPkgbnd() {
		return pkgbnd;
	}
	public String getPrivacy() {
		return privacy;
	}
	public String getProtocol() {
		return protocol;
	}
	public PhoneSDKData getRapid() {
		return rapid == null ? new PhoneSDKData() : rapid;
	}
	public String getShare_wxAppId() {
		return share_wxAppId;
	}
	public String getShare_wxAppKey() {
		return share_wxAppKey;
	}
	public String getShow_service() {
		return show_service;
	}
	public String getShow_unbind() {
		return show_unbind;
	}
	public Social getSocial() {
		return social == null ? new Social() : social;
	}
	public int getSort() {
		return sort;
	}
	public int getStatus() {
		return status;
	}
	public String getUi_logo() {
		// Uses the same null-or-empty fallback, and the same fixed image address, as
		// getFloat_icon.
		if (ui_logo == null || "".equals(ui_logo)) {
			return "https://cdn.example/uploads/cos/231213/package_65799fc49af79.login_logo.png";
		}
		return ui_logo;
	}
	public String getUrl() {
		return url;
	}
	
	/**
	 * Server domains for SDK calls, reporting and payment. Each getter maps a missing value to "",
	 * so callers should test for emptiness rather than null.
	 */
	public class Domain implements Serializable {
		private String sdk;

		/**
		 * 获取sdk域名
		 */
		public String getSdk() {
			return sdk == null ? "" : sdk;
		}
		private String report;
		/**
		 * 获取上报域名
		 */
		public String getReport() {
			return report == null ? "" : report;
		}
		private String pay;
		/**
		 * 获取支付域名
		 */
		public String getPay() {
			return pay == null ? "" : pay;
		}
	}
	
	/**
	 * Only the quick phone login app id, which reads as "" when missing.
	 */
	public class PhoneSDKData implements Serializable {
		private String appid;
		
		/**
		 * 获取一键登录AppId
		 */
		public String getAppid() {
			return appid == null ? "" : appid;
		}
	}
	
	/**
	 * Both the app id and the client token read as "" when missing, never null.
	 */
	public class FacebookData implements Serializable {
		private String appid;
		/**
		 * 获取客户端ID
		 */
		public String getAppid() {
			return appid == null ? "" : appid;
		}
		private String client_token;
		/**
		 * 获取Token
		 */
		public String getClientToken() {
			return client_token == null ? "" : client_token;
		}
	}
	
	public class Social implements Serializable {
		private String line;
		private String facebook;
		private String discord;
		
		/**
		 * line账号
		 */
		public String getLine() {
			return line == null ? "" : line;
		}
		/**
		 * facebook账号
		 */
		public String getFacebook() {
			return facebook == null ? "" : facebook;
		}
		/**
		 * discord账号
		 */
		public String getDiscord() {
			return discord == null ? "" : discord;
		}
	}
	/**
	 * Holds one string per registration or login way. Each getter returns "" for an absent value,
	 * so an empty result and a missing key look the same to callers.
	 */
	public class HideRegType implements Serializable {
		private String mobile;
		public String getMobile() {
			return mobile == null ? "" : mobile;
		}

		private String account;
		public String getAccount() {
			return account == null ? "" : account;
		}

		private String guest;
		public String getGuest() {
			return guest == null ? "" : guest;
		}
		private String google;
		public String getGoogle() {
			return google == null ? "" : google;
		}
		private String facebook;
		public String getFacebook() {
			return facebook == null ? "" : facebook;
		}
		private String web;
		public String getWeb() {
			return web == null ? "" : web;
		}
		private String rapid;
		public String getRapid() {
			return rapid == null ? "" : rapid;
		}
	}
	
	/**
	 * Notice shown before login. state and close are plain ints that default to 0, while text and
	 * url default to "".
	 */
	public class BeforeNotice implements Serializable {
		private int state;
		private int close;
		private String text;
		/**
		 * 其中之一关闭后则显示
		 */
		public int getClose() {
			return close;
		}
		/**
		 * 游戏未登录前 0:关闭 1:启动
		 */
		public int getState() {
			return state;
		}
		/**
		 * 公告内容
		 */
		public String getText() {
			return text == null ? "" : text;
		}
		private String url;
		public String getUrl() {
			return url == null ? "" : url;
		}
		
		private String game_version;
		public String getGame_version() {
			// Unlike the other strings in this class, a missing game version reads as "1" rather
			// than "".
			return game_version == null ? "1" : game_version;
		}
	}
	
	/**
	 * This group is declared static, unlike its siblings, so it can be built without a
	 * PackageDetailBean, as getAfter_notice and the two constructors do.
	 */
	public static class AfterNotice implements Serializable {
		private int state;
		private int close;
		private String text;
		/**
		 * 其中之一关闭后则显示
		 */
		public int getClose() {
			return close;
		}
		/**
		 * 0:关闭 1:启动
		 */
		public int getState() {
			return state;
		}
		/**
		 * 公告内容
		 */
		public String getText() {
			return text == null ? "" : text;
		}
		
		public void setText(String value) {
			this.text = value;
		}
		
		public AfterNotice() {
		}
		
		/**
		 * Sets only state, close and close_time. text stays null, so getText() returns "" until
		 * setText is called.
		 */
		public AfterNotice(int state, int close, String close_time) {
			this.state = state;
			this.close = close;
			this.close_time = close_time;
		}
		
		private String close_time;
		/**
		 * Has no null fallback, so this returns null when close_time was never set, for example
		 * after the no-argument constructor.
		 */
		public String getClose_time() {
			return close_time;
		}
	}
	
}
