/*
 * Avatar upload answer, with the three uploaded avatar addresses grouped under data.
 */
package com.rallerel.imgo.net.entity;

/**
 * 头像上传接口数据
 * 
 */
public class AvatorUploadInfo extends JsonEntity {
	public HeadInfo data;

	/**
	 * 上传后的头像地址, 修改用户信息时回传
	 */
	public static class HeadInfo {
		public String avatar_f;
		public String avatar_t;
		public String avatar_u;
	}
}
