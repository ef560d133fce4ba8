/*
 * Holds the ticket-list reply: a count, the nearest expiry and entries with titles, time and
 * status. Every nested class is Serializable with serialVersionUID 1, so the whole tree serializes
 * as one object. JsonEntity is not Serializable, so err_code and err_msg are not written and come
 * back as 0 and null.
 */
package com.rallerel.imgo.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 观影券列表接口数据
 * 
 */
public class MemberRelatedInfoData extends JsonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public MemberRelatedInfo data;

	public static class MemberRelatedInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 1=观影券
		 */
		public int type;
		public int ticketCount;
		/**
		 * 最近过期日期
		 */
		public String lastExpirdTime;
		public List<RelatedInfoDetail> list;

		public static class RelatedInfoDetail implements Serializable {
			private static final long serialVersionUID = 1L;
			public String mainTitle;
			public String subTitle;
			public String time;
			/**
			 * 为 0 时显示状态图标
			 */
			public int status;
		}
	}
}
