package com.rallerel.imgo.net.entity;

/**
 * 同步数据的父类
 * 
 */

public class SyncDataInfo {

	/**
	 * Base type only, with no fields of its own.
	 */
	public SyncDataInfo() {
	}
}
