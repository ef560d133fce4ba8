/*
 * Membership purchase answer: an image and the page to open, grouped under data.
 */
package com.rallerel.imgo.net.entity;

/**
 * 会员购买配置接口数据
 * 
 */
public class ConfigData extends JsonEntity {
	public Data data;

	public static class Data {
		/**
		 * 会员权益图片
		 */
		public String picUrl;
		/**
		 * 购买页地址
		 */
		public String redirectUrl;
	}
}
