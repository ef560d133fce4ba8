/*
 * Sizes the tab indicator under the checked tab just before the tab row is drawn, then unregisters
 * itself, so each registration takes effect once. RecommendFragment.renderChannels registers it
 * after rebuilding the tabs, when the new buttons may not yet have been measured.
 */
package com.rallerel.imgo.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;

import com.rallerel.imgo.util.ScreenUtils;

class IndicatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final RecommendFragment fragment;

    IndicatorPreDrawListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public boolean onPreDraw() {
        int checkId = this.fragment.tabGroup.getCheckedRadioButtonId();
        // With no tab checked, the frame is drawn and the listener stays registered.
        if (checkId != -1) {
            RadioButton radioButton = (RadioButton) this.fragment.tabGroup.findViewById(checkId);
            // The indicator is inset 15dp on each side of the button. At density 2, a button at
            // left 200 px and 180 px wide gives width 180 - 60 = 120 and left margin 200 + 30 =
            // 230.
            int width = radioButton.getWidth() - ScreenUtils.dpToPx(30.0f);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.fragment.indicator.getLayoutParams();
            params.width = width;
            params.height = ScreenUtils.dpToPx(2.0f);
            params.leftMargin = radioButton.getLeft() + ScreenUtils.dpToPx(15.0f);
            this.fragment.indicator.setLayoutParams(params);
            // The listener is removed from the same tab-row observer that renderChannels added it
            // to.
            this.fragment.tabGroup.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        return true;
    }
}
