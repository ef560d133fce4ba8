/*
 * Caches the picture, title, time and divider views of one play-record row. PlayRecordAdapter
 * stores it as the row's tag so recycled rows rebind without repeated lookups.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 播放记录holder类
 */
public class PlayRecordHolder {
    /** 视频图片 */
    public ImageView image;

    /** 视频标题 */
    public TextView title;

    /** 记录时间 */
    public TextView time;

    /** 分隔线 */
    public View line;

    /** 对应包装adapter */
    final PlayRecordAdapter owner;

    public PlayRecordHolder(PlayRecordAdapter adapter) {
        owner = adapter;
    }
}
