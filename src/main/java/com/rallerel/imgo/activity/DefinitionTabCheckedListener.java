/*
 * Maps the checked tab to a pager page: rbVideoList gives page 0 and rbComments gives page 1, and
 * any other id leaves the pager where it is. PagerSlideListener does the reverse, checking the tab
 * when the page changes.
 */
package com.rallerel.imgo.activity;

import android.widget.RadioGroup;

import com.dianjing.yingshi.free.R;

/**
 * The tab buttons under the player turn the pager to the detail page or the comment page.
 */
class DefinitionTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final VideoPlayerActivity activity;

    DefinitionTabCheckedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbVideoList) {
            activity.infoPager.setCurrentItem(0);
        } else if (checkedId == R.id.rbComments) {
            activity.infoPager.setCurrentItem(1);
        }
    }
}
