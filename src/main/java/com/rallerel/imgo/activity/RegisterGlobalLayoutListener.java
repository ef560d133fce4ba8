/*
 * Places the suggestion list beneath the email field once layout has measured the views. The
 * list's width and left edge copy the container's, and its top is the container's top plus the
 * email field's bottom.
 */
package com.rallerel.imgo.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 布局完成后把邮箱提示列表放到邮箱框正下方，与信息框同宽
 */
class RegisterGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final RegisterActivity activity;
  final LinearLayout layout;

  RegisterGlobalLayoutListener(RegisterActivity activity, LinearLayout layout)
  {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public void onGlobalLayout()
  {
    // The positions are known only after the first layout pass, so this runs once.
    this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.suggestionList.getLayoutParams();
    params.width = this.layout.getWidth();
    params.leftMargin = this.layout.getLeft();
    // getBottom is measured from the field's parent, so the container's top is added; e.g. a
    // container top of 200 and a field bottom of 48 put the list at 248.
    params.topMargin = this.layout.getTop() + this.activity.emailEditText.getBottom();
    this.activity.suggestionList.setLayoutParams(params);
  }
}
