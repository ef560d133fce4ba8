/*
 * Holds the P2P switch reply: data.p2pDetails carries three int switches, for download, upload and
 * proxy.
 */
package com.rallerel.imgo.net.entity;

/**
 * P2P 开关接口数据
 * 
 */
public class YFP2pDetailEntity extends JsonEntity {
	public Data data;

	public static class Data {
		public P2PDetails p2pDetails;
	}

	/**
	 * 各开关: 1=打开 0=关闭, 其他值不改变当前状态
	 */
	public static class P2PDetails {
		/**
		 * P2P 下载
		 */
		public int status;
		/**
		 * P2P 上传
		 */
		public int uploadstatus;
		/**
		 * 代理
		 */
		public int proxystatus;
	}
}
