/*
 * Describes downloadable native libraries. The response carries a list of LibSoItem entries, each
 * with an md5, a model, a URL and a version, and each item can be written to an Android Parcel.
 */
package com.rallerel.imgo.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownloadLibSoEntity extends JsonEntity {

	public List<DownloadLibSoEntity.LibSoItem> data;
	/**
	 * This CREATOR builds DownloadLibSoEntity.LibSoItem, not DownloadLibSoEntity.
	 */
	public static final Parcelable.Creator<DownloadLibSoEntity.LibSoItem> CREATOR = new LibSoItemCreator();

	/**
	 * 动态库信息
	 */
	public static class LibSoItem implements Parcelable {
		/**
		 * The item's CREATOR is the same LibSoItemCreator instance as the outer class's, so both
		 * names refer to one object.
		 */
		public static final Parcelable.Creator<LibSoItem> CREATOR = DownloadLibSoEntity.CREATOR;
		private String md5;
		private String model;
		private String url;
		private int version;

		public String getMad5() {
			return md5;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(md5);
			dest.writeString(model);
			dest.writeString(url);
			dest.writeInt(version);
		}
	}
}
