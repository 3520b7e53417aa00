/*
 * Carries the result of placing a payment order: order ids, amount, status, timestamps, the pay
 * domain and channel-specific fields. All values are read through getters, and nothing here
 * validates or converts them. getChannel_data and getDomain never return null, because they build
 * a new empty group on each call when the value is absent. ChannelData's own getters still return
 * null for missing fields, so only Domain.getPay needs no null check.
 */
package com.pridevio.sdk.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

	private static final long serialVersionUID = 4830935099751061666L;
	private int id;
	/**
	 * instime and updtime are kept as longs, while the time fields inside ChannelData are strings,
	 * and nothing here converts between them.
	 */
	private long instime;
	private String uid;
	private String dtorid;
	private int pay_status;
	private String out_trade_no;//扩展字段返回
	
	private String qzfUrl;
	/**
	 * The amount is kept as a String, unlike PayResultBean's float money, and nothing here parses
	 * it.
	 */
	private String money;
	private String versioncode;
	private long updtime;
	private String ip;
	private String pkgbnd;
	private ChannelData channel_data;
	private Domain domain;
	
	/**
	 * 充值下单信息所在渠道扩展字段
	 */
	public ChannelData getChannel_data() {
		// Returns a new ChannelData on each call when absent, and every field of that default
		// reads as null.
		return channel_data == null ? new ChannelData() : channel_data;
	}
	public Domain getDomain() {
		return domain == null ? new Domain() : domain;
	}
	/**
	 * 充值下单的订单号
	 */
	public String getDtorid() {
		return dtorid;
	}
	/**
	 * 充值下单的流水号
	 */
	public int getId() {
		return id;
	}
	/**
	 * 充值下单的时间戳
	 */
	public long getInstime() {
		return instime;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * 充值下单的金额
	 */
	public String getMoney() {
		return money;
	}
	/**
	 * 充值下单的cp订单号
	 */
	public String getOut_trade_no() {
		return out_trade_no;
	}
	/**
	 * 充值下单的支付状态
	 */
	public int getPay_status() {
		return pay_status;
	}
	public String getPkgbnd() {
		return pkgbnd;
	}
	public String getQzfUrl() {
		return qzfUrl;
	}
	/**
	 * 充值下单的用户id
	 */
	public String getUid() {
		return uid;
	}
	public long getUpdtime() {
		return updtime;
	}
	public String getVersioncode() {
		return versioncode;
	}
	
	/**
	 * Holds only the pay domain, which reads as "" when missing.
	 */
	public class Domain {
		private String pay;

		/**
		 * 支付域名
		 */
		public String getPay() {
			return pay == null ? "" : pay;
		}
	}
	
	/**
	 * Fields for several channels sit side by side, grouped under the gpc, 645 and idc markers. No
	 * getter supplies a default, so any field that is not set stays null.
	 */
	public class ChannelData implements Serializable {
		/*gpc*/
		private String cpOrderId;
		public String getCpOrderId() {
			return cpOrderId;
		}
		private String extension;
		public String getExtension() {
			return extension;
		}
		private String productId;
		public String getProductId() {
			return productId;
		}
		/*gpc*/
		
		
		/*645*/
		private String accountId;
		public String getAccountId() {
			return accountId;
		}
		private String amount;
		public String getAmount() {
			return amount;
		}
		private String url_params;
		public String getUrl_params() {
			return url_params;
		}
		private String notifyUrl;
		public String getNotifyUrl() {
			return notifyUrl;
		}
		private String accessToken;
		public String getAccessToken() {
			return accessToken;
		}
		private String signType;
		public String getSignType() {
			return signType;
		}
		private String sign;
		public String getSign() {
			return sign;
		}
		private String user_info;
		public String getUser_info() {
			return user_info;
		}
		private String token;
		public String getToken() {
			return token;
		}
		/*645*/
		
		/*idc*/

		/**
		 * 支付时必须置产品名称
		 */
		private String product_name;
		public String getProduct_name() {
			return product_name;
		}
		/**
		 * 支付时必须置货币金额
		 */
		private String total_price;
		public String getTotal_price() {
			return total_price;
		}
		/**
		 * 支付时必须置货币单位(php比索)
		 */
		private String product_unit;
		public String getProduct_unit() {
			return product_unit;
		}
		/**
		 * 支付时必须置游戏标题
		 */
		private String product_subject;
		public String getProduct_subject() {
			return product_subject;
		}
		/**
		 * 支付时必须置产品描述
		 */
		private String product_des;
		public String getProduct_des() {
			return product_des;
		}
		/**
		 * 支付时必须置所属分区名称
		 */
		private String product_body;
		public String getProduct_body() {
			return product_body;
		}
		/**
		 * 支付时必须置所属分区id
		 */
		private String product_id;
		public String getProduct_id() {
			return product_id;
		}
		/**
		 * 支付时必须置充值时间(时间戳)
		 */
		private String data_timestamp;
		public String getData_timestamp() {
			return data_timestamp;
		}
		private String cp_order_sign;
		public String getCp_order_sign() {
			return cp_order_sign;
		}
		private String notify_url;
		public String getNotify_url() {
			return notify_url;
		}
		private String callback_url;
		public String getCallback_url() {
			return callback_url;
		}
		/**
		 * This field is separate from the outer PayBean.out_trade_no. The two are read through
		 * different getters, and nothing here keeps them equal.
		 */
		private String out_trade_no;
		public String getOut_trade_no() {
			return out_trade_no;
		}
		/**
		 * 支付时必须置用户ip
		 */
		private String user_ip;
		public String getUser_ip() {
			return user_ip;
		}
		/**
		 * 支付时必须点生成时间(UTC时间戳)
		 */
		private String create_time;
		public String getCreate_time() {
			return create_time;
		}
		
		/**
		 * getMoney reads money, and getGame_money reads game_money, which is declared further
		 * down. Neither value is derived from the other.
		 */
		private String money;

		/**
		 * 支付时必须置钻石数量
		 */
		public String getGame_money() {
			return game_money;
		}
		
		/**
		 * 支付的sku
		 */
		public String getMoney() {
			return money;
		}
		
		private String game_money;
		
		/*idc*/
		
	}
}
