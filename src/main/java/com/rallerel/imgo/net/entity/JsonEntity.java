package com.rallerel.imgo.net.entity;

/**
 * 接口返回数据的基类
 * 
 */
public class JsonEntity {
	/**
	 * 返回码, 200 表示成功
	 */
	public int err_code;
	/**
	 * 错误信息
	 */
	public String err_msg;
}
