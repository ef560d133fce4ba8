/*
 * Rebuilds a DownloadLibSoEntity.LibSoItem from a Parcel by reading three strings and one int and
 * passing each to the item's setter; newArray gives the typed array that Parcel needs for arrays
 * of items.
 */
package com.rallerel.imgo.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the fields in the order LibSoItem.writeToParcel writes them.
 */
class LibSoItemCreator implements Parcelable.Creator<DownloadLibSoEntity.LibSoItem> {

	@Override
	public DownloadLibSoEntity.LibSoItem createFromParcel(Parcel source) {
		DownloadLibSoEntity.LibSoItem item = new DownloadLibSoEntity.LibSoItem();
		// Reads are positional, so a field added, dropped or reordered on the writing side shifts
		// every value read after it.
		item.setMd5(source.readString());
		item.setModel(source.readString());
		item.setUrl(source.readString());
		item.setVersion(source.readInt());
		return item;
	}

	@Override
	public DownloadLibSoEntity.LibSoItem[] newArray(int size) {
		return new DownloadLibSoEntity.LibSoItem[size];
	}
}
