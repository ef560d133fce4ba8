/*
 * Extends no JsonEntity, so it has no err_code. The info field is reached only through its getter
 * and setter.
 */
package com.rallerel.imgo.net.entity;

/**
 * 下载地址数据, info 为真实下载地址
 * 
 */
public class DownloadData {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
