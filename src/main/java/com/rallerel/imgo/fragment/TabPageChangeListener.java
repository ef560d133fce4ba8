/*
 * Moves the tab indicator and the tab row as the user swipes the channel pager. onPageScrolled
 * interpolates the indicator's width and left margin between the tab at the current position and
 * the next tab, using the swipe offset. onPageSelected checks the new tab, records it in
 * currentTab and scrolls the tab row. lastOffset and currentTab live on RecommendFragment and are
 * shared with it.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.rallerel.imgo.util.ScreenUtils;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RecommendFragment fragment;

    TabPageChangeListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.fragment.tabGroup != null) {
            // A stored offset of 0 means the previous callback ended at rest, so this call only
            // records the offset and moves nothing; each drag therefore takes effect one callback
            // late.
            if (this.fragment.lastOffset == 0.0f) {
                this.fragment.lastOffset = positionOffset;
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.fragment.indicator.getLayoutParams();
                // Both branches compute the same values and only name the buttons differently.
                // Width runs from the tab at position to the tab at position + 1, and the left
                // margin is that first tab's left plus 15dp, advanced by its width times the
                // offset. Example at density 2, with tab 0 at left 0 and 200 wide, tab 1 300 wide,
                // and offset 0.5: width = 140 + (240 - 140) * 0.5 = 190, and margin = 30 + 200 *
                // 0.5 = 130.
                if (this.fragment.lastOffset < positionOffset) {
                    int toWidth;
                    int fromWidth;
                    RadioButton fromButton = (RadioButton) this.fragment.tabGroup.getChildAt(position);
                    RadioButton toButton = (RadioButton) this.fragment.tabGroup.getChildAt(position + 1);
                    // On the last page there is no tab at position + 1, so the indicator stays as
                    // it is and lastOffset is not updated.
                    if (fromButton == null || toButton == null) {
                        return;
                    }
                    toWidth = toButton.getWidth() - ScreenUtils.dpToPx(30.0f);
                    fromWidth = fromButton.getWidth() - ScreenUtils.dpToPx(30.0f);
                    params.width = (int) (((float) fromWidth) + (((float) (toWidth - fromWidth)) * positionOffset));
                    params.leftMargin = (int) (((float) (ScreenUtils.dpToPx(15.0f) + fromButton.getLeft())) + (((float) fromButton.getWidth()) * positionOffset));
                } else {
                    RadioButton fromButton = (RadioButton) this.fragment.tabGroup.getChildAt(position + 1);
                    RadioButton toButton = (RadioButton) this.fragment.tabGroup.getChildAt(position);
                    if (fromButton == null || toButton == null) {
                        return;
                    }
                    int fromWidth = toButton.getWidth() - ScreenUtils.dpToPx(30.0f);
                    params.width = (int) (((float) fromWidth) + (((float) (fromButton.getWidth() - ScreenUtils.dpToPx(30.0f) - fromWidth)) * positionOffset));
                    params.leftMargin = (int) (((float) (ScreenUtils.dpToPx(15.0f) + toButton.getLeft())) + (((float) toButton.getWidth()) * positionOffset));
                }
                // A final offset of 0 resets lastOffset, so the next drag again starts with a
                // recording-only call.
                this.fragment.lastOffset = positionOffset;
                this.fragment.indicator.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (this.fragment.tabGroup != null) {
            // If currentTab does not name a child, the selection is ignored.
            RadioButton preSelected = (RadioButton) this.fragment.tabGroup.getChildAt(this.fragment.currentTab);
            if (preSelected != null) {
                preSelected.setChecked(false);
                RadioButton curSelected = (RadioButton) this.fragment.tabGroup.getChildAt(position);
                // Checking the new tab also fires TabCheckedListener, which resizes the indicator
                // and moves the pager only when it is on a different page.
                curSelected.setChecked(true);
                this.fragment.currentTab = position;
                // Tabs 0 and 1 scroll the row back to the start. From tab 2 on, the row scrolls to
                // the left edge of the tab two places back, keeping two tabs before the selected
                // one in view; for example, selecting tab 4 scrolls to tab 2's left.
                if (position < 2 && this.fragment.tabScroll.getScrollX() != 0) {
                    this.fragment.tabScroll.smoothScrollTo(0, 0);
                    return;
                } else if (position >= 2) {
                    this.fragment.tabScroll.smoothScrollTo(this.fragment.tabGroup.getChildAt(position - 2).getLeft(), 0);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
