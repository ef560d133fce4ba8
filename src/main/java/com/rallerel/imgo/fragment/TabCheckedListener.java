/*
 * Keeps the pager and the indicator in step with the tab row when a tab is checked. It finds the
 * checked button by child position, moves the pager to that index if needed, and resizes the
 * indicator under the button.
 */
package com.rallerel.imgo.fragment;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RecommendFragment fragment;

    TabCheckedListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Child position is used rather than checkedId, and renderChannels keeps the two equal.
        // When the check is cleared, no child is checked and nothing changes.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                if (this.fragment.channelPager.getCurrentItem() != i) {
                    Logger.log("dbg","viewpager setcurrent item:"+i);
                    this.fragment.channelPager.setCurrentItem(i);
                }
                // Uses the same 15dp inset on each side as IndicatorPreDrawListener, which
                // re-sizes the indicator once freshly built buttons have been measured.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.fragment.indicator.getLayoutParams();
                params.width = radioButton.getWidth() - ScreenUtils.dpToPx(30.0f);
                params.leftMargin = radioButton.getLeft() + ScreenUtils.dpToPx(15.0f);
                this.fragment.indicator.setLayoutParams(params);
            }
        }
    }
}
