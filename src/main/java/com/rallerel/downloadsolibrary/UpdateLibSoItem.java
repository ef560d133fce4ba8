/*
 * A Parcelable carrying four public fields. The getters read them, and getName returns model.
 * CREATOR rebuilds items through UpdateLibSoItemCreator, which must read in the order written
 * here.
 */
package com.rallerel.downloadsolibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个待更新的动态库: 名称(model), 版本, 下载地址和压缩包的 MD5
 */
public class UpdateLibSoItem implements Parcelable {
    public String md5;
    public String model;
    public String url;
    public int version;

    public static final Parcelable.Creator<UpdateLibSoItem> CREATOR = new UpdateLibSoItemCreator();

    public String getName() {
        return model;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is md5, model, url, version. Changing it here without the same change in
        // UpdateLibSoItemCreator gives items with swapped or garbled fields.
        dest.writeString(md5);
        dest.writeString(model);
        dest.writeString(url);
        dest.writeInt(version);
    }
}
