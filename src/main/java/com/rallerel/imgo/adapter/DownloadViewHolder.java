/*
 * Holds the views of one download row so getView can set them directly; DownloadAdapter fills
 * every field from the freshly inflated row right after constructing the holder.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadViewHolder {

    /**
     * Final back-reference to the adapter that built the holder, fixed at construction.
     */
    final DownloadAdapter adapter;
    public DownloadViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * 阴影*/
    public View shadowView;
    /**
     * 图片*/
    public ImageView picture;
    /**
     * 下载状态*/
    public TextView statusText;
    /**
     * 标题*/
    public TextView titleText;
    /**
     * 大小*/
    public TextView sizeText;
    /**
     * 进度*/
    public TextView progressText;
    /**
     * 下载中状态ICON*/
    public ImageView downloadIcon;
    /**
     * 编辑模式下的选择框*/
    public CheckBox checkBox;
    /**
     * 下载和状态icon*/
    public LinearLayout statusView;
    /**
     * 下载中的icon*/
    public RelativeLayout downloadingView;
    /**
     * 未下载和其他状态的icon*/
    public ImageView undownloadIcon;
    /**
     * 进度条*/
    public ProgressBar progressBar;
}
