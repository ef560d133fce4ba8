/*
 * Holds the user-info reply. UserInfo and VipInfo are Serializable with serialVersionUID 1, so a
 * UserInfo and its VipInfo serialize together as one object; UserData itself is not Serializable.
 */
package com.rallerel.imgo.net.entity;

import java.io.Serializable;

/**
 * 用户信息接口数据
 * 
 */
public class UserData extends JsonEntity {
	public UserInfo data;

	/**
	 * 用户信息
	 */
	public static class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uid;
		/**
		 * 登录凭证
		 */
		public String ticket;
		public String nickname;
		public String avatar;
		/**
		 * 性别, gender_arr 的下标
		 */
		public int gender;
		/**
		 * 生日, yyyy-MM-dd
		 */
		public String birthday;
		/**
		 * 1=会员
		 */
		public int isVip;
		/**
		 * 会员到期时间, 非会员为空
		 */
		public String vipExpiretime;
		/**
		 * 1=可以续费, 0=不可以续费
		 */
		public int isRenew;
		/**
		 * VipInfo must stay Serializable, or serializing a UserInfo with a non-null vipInfo throws
		 * NotSerializableException.
		 */
		public VipInfo vipInfo;
	}

	/**
	 * 会员图标和说明
	 */
	public static class VipInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int showVipIcon;
		public String vipIcon;
		public String notVipIcon;
		public int showVipDesc;
		public String VipDescImg;
		public String VipDescUrl;
	}
}
