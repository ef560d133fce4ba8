/*
 * Library filter tree: each type id has several filter kinds, and each kind is a list of named
 * choices. It is stored whole and read through ImgoApplication.getChannelCategoryInfo.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 片库分类及筛选条件
 * 
 */
public class ChannelCategoryInfoEntity extends JsonEntity {
	public List<TypeInfo> data;

	/**
	 * 一个片库分类
	 */
	public static class TypeInfo {
		public int typeId;
		public List<FilterItem> filterItems;
	}

	/**
	 * 一类筛选条件, filtertype 是请求参数名
	 */
	public static class FilterItem {
		public String filtertype;
		public List<Filter> filters;
	}

	/**
	 * 筛选项, id 为 "-1" 表示不筛选
	 */
	public static class Filter {
		public String id;
		public String name;
	}
}
