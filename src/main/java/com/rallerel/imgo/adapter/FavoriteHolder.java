/*
 * Caches the picture, name, time and checkbox views of one favorites row. FavoriteAdapter stores
 * it as the row's tag so recycled rows rebind without repeated lookups.
 */
package com.rallerel.imgo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏列表holder类
 */
public class FavoriteHolder {
    /** 视频图片 */
    public ImageView image;

    /** 视频名称 */
    public TextView name;

    /** 收藏时间 */
    public TextView time;

    /** 收藏按钮 */
    public CheckBox checkBox;

    /** 对应包装adapter */
    final FavoriteAdapter owner;

    public FavoriteHolder(FavoriteAdapter adapter) {
        owner = adapter;
    }
}
