/*
 * Holds a list of hot words or suggestions, each a name plus optional video fields: id, type,
 * image, release time and play count as text.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 热词和联想词接口数据
 * 
 */
public class SearchingData extends JsonEntity {
	public List<Data> data;

	/**
	 * 热词或联想词, 第一条联想词可带视频信息
	 */
	public static class Data {
		public String name;
		public int videoId;
		public String videoType;
		public String image;
		/**
		 * 上映时间
		 */
		public String time;
		public String playCount;
	}
}
