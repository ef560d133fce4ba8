/*
 * Holds a video's like and dislike counts and its play count.
 */
package com.rallerel.imgo.net.entity;

/**
 * 视频顶踩数接口数据
 * 
 */
public class PlayerVideoLikeDislike extends JsonEntity {
	public Data data;

	public static class Data {
		public int up;
		public int down;
		public int playCount;
	}
}
