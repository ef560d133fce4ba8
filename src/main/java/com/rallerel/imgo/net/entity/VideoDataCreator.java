/*
 * Rebuilds PlayerVideoList.Data from a Parcel: two ints (videoId, videoIndex), then four strings
 * (name, desc, image, icon), assigned straight to the public fields. newArray supplies the typed
 * array that Parcel needs when reading arrays of Data.
 */
package com.rallerel.imgo.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the fields in the order PlayerVideoList.Data.writeToParcel writes them.
 */
class VideoDataCreator implements Parcelable.Creator<PlayerVideoList.Data> {

	@Override
	public PlayerVideoList.Data createFromParcel(Parcel source) {
		PlayerVideoList.Data data = new PlayerVideoList.Data();
		data.videoId = source.readInt();
		data.videoIndex = source.readInt();
		data.name = source.readString();
		data.desc = source.readString();
		data.image = source.readString();
		data.icon = source.readString();
		return data;
	}

	@Override
	public PlayerVideoList.Data[] newArray(int size) {
		return new PlayerVideoList.Data[size];
	}
}
