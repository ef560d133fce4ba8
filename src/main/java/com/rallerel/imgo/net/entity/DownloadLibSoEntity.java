package com.rallerel.imgo.net.entity;

import android.os.Parcelable;

import java.util.List;

public class DownloadLibSoEntity extends JsonEntity {

	public List<DownloadLibSoEntity$LibSoItem> data;
	/**
	 * This CREATOR builds DownloadLibSoEntity$LibSoItem, not DownloadLibSoEntity.
	 */
	public static final Parcelable.Creator<DownloadLibSoEntity$LibSoItem> CREATOR = new LibSoItemCreator();
}
