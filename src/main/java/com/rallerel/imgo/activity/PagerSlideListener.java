/*
 * Keeps the tab row in step with the info pager, working in the opposite direction to
 * DefinitionTabCheckedListener. Scrolling moves the indicator line continuously. A settled page
 * checks the matching tab and tells the comment fragment whether it may hide its header.
 */
package com.rallerel.imgo.activity;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.rallerel.imgo.util.ScreenUtils;

/**
 * Keeps the tab buttons and the indicator line with the pager. The comment page may hide the
 * comment bar while it scrolls; the detail page may not.
 */
class PagerSlideListener implements ViewPager.OnPageChangeListener {
    final VideoPlayerActivity activity;

    PagerSlideListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each tab is half the screen wide, so the line moves half a screen per page.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.indicatorLine.getLayoutParams();
        // E.g. on a 1080-pixel-wide screen, halfway from page 0 to page 1 (position 0, offset 0.5)
        // gives indicatorOffset + 270, and page 1 gives indicatorOffset + 540.
        params.leftMargin = activity.indicatorOffset + (int) ((position + positionOffset) * ScreenUtils.getScreenWidth() / 2);
        activity.indicatorLine.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.videoListTab.setChecked(true);
        } else {
            activity.commentsTab.setChecked(true);
        }
        activity.commentFragment.setCanHideHeader(position == 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
