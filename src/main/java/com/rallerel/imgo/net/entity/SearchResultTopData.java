/*
 * Holds the top-ten reply as a list of SearchResult.OtherVideo.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 热播前十接口数据
 * 
 */
public class SearchResultTopData extends JsonEntity {
	public List<SearchResult.OtherVideo> data;
}
