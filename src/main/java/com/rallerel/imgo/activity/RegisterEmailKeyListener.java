/*
 * While the suggestion list is visible, back is consumed: the list hides on key up, and key down
 * is swallowed too, so the activity sees neither and stays open. Other keys, and back with the
 * list hidden, pass on.
 */
package com.rallerel.imgo.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 邮箱提示显示时，返回键先收起提示
 */
class RegisterEmailKeyListener implements View.OnKeyListener
{
  final RegisterActivity activity;

  RegisterEmailKeyListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK && this.activity.suggestionList.getVisibility() == View.VISIBLE) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        this.activity.suggestionList.setVisibility(View.GONE);
      }
      return true;
    }
    return false;
  }
}
