/*
 * Holds the player's video list together with ver and reqid for click reporting. Data is
 * Parcelable so that an item can travel in an Intent. writeToParcel writes two ints and then four
 * strings, and VideoDataCreator reads them back in the same order.
 */
package com.rallerel.imgo.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 播放页视频列表接口数据
 * 
 */
public class PlayerVideoList extends JsonEntity {
	public ArrayList<Data> data;
	/**
	 * 推荐算法版本, 推荐列表点击上报用
	 */
	public String ver;
	/**
	 * 推荐请求id, 推荐列表点击上报用
	 */
	public String reqid;

	/**
	 * 列表中的视频, 可放入 Intent 传给列表页
	 */
	public static class Data implements Parcelable {
		public static final Parcelable.Creator<Data> CREATOR = new VideoDataCreator();

		public int videoId;
		/**
		 * 集数
		 */
		public int videoIndex;
		public String name;
		public String desc;
		public String image;
		/**
		 * 角标图片
		 */
		public String icon;

		/**
		 * Returns 0 because no file descriptors are written.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(videoId);
			dest.writeInt(videoIndex);
			dest.writeString(name);
			dest.writeString(desc);
			dest.writeString(image);
			dest.writeString(icon);
		}
	}
}
