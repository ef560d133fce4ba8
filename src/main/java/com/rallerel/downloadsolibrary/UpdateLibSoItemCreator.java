/*
 * Builds UpdateLibSoItem objects from a Parcel with the no-argument constructor and direct field
 * writes. It also supplies typed arrays for array reads, and serves as UpdateLibSoItem.CREATOR.
 */
package com.rallerel.downloadsolibrary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the fields in the order UpdateLibSoItem.writeToParcel writes them.
 */
class UpdateLibSoItemCreator implements Parcelable.Creator<UpdateLibSoItem> {

    @Override
    public UpdateLibSoItem createFromParcel(Parcel source) {
        UpdateLibSoItem item = new UpdateLibSoItem();
        item.md5 = source.readString();
        item.model = source.readString();
        item.url = source.readString();
        item.version = source.readInt();
        return item;
    }

    @Override
    public UpdateLibSoItem[] newArray(int size) {
        // The slots start null; the Parcel reader fills them.
        return new UpdateLibSoItem[size];
    }
}
