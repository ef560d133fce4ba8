/*
 * After every edit the trimmed text decides what the list does. Empty or spaces-only text hides
 * it. Anything else refilters the adapter with that text and shows the list. The adapter's Filter
 * publishes its results asynchronously, so the list can appear before its rows change.
 */
package com.rallerel.imgo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入邮箱时按常用邮箱后缀给出提示，清空时收起提示
 */
class RegisterEmailTextWatcher implements TextWatcher
{
  final RegisterActivity activity;

  RegisterEmailTextWatcher(RegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  @Override
  public void afterTextChanged(Editable s)
  {
    String text = s.toString().trim();
    if (TextUtils.isEmpty(text)) {
      this.activity.suggestionList.setVisibility(View.GONE);
    } else {
      this.activity.suggestionAdapter.getFilter().filter(text);
      this.activity.suggestionList.setVisibility(View.VISIBLE);
    }
  }
}
