/*
 * Plain holder for the four views of one row, with no logic.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 可下载剧集列表的一行
 */
class DownloadItemHolder {
    /**
     * 已加入缓存时为选中状态
     */
    ImageView leftTag;
    TextView name;
    TextView desc;
    ImageView image;
}
