/*
 * Copies the tapped suggestion into the email field, puts the cursor at its end and hides the
 * list.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中一条邮箱提示：填入邮箱框并收起提示
 */
class RegisterSuggestionClickListener implements AdapterView.OnItemClickListener
{
  final RegisterActivity activity;

  RegisterSuggestionClickListener(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    String email = (String) this.activity.suggestionAdapter.getItem(position);
    this.activity.emailEditText.setText(email);
    this.activity.emailEditText.setSelection(email.length());
    // Hidden after setText, whose text watcher shows the list again.
    this.activity.suggestionList.setVisibility(View.GONE);
  }
}
