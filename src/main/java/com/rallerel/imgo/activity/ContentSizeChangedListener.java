/*
 * Only a height increase counts, for example 900 to 1600. Shrinking, equal heights and width
 * changes leave the search bar alone.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.view.ListenResizeRelativeLayout;

/**
 * 主页内容区变高（软键盘收起）时收起搜索栏
 */
class ContentSizeChangedListener implements ListenResizeRelativeLayout.OnSizeChangedListener {

    final MainActivity activity;

    ContentSizeChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldh < h) {
            activity.hideSearchBar();
        }
    }

}
