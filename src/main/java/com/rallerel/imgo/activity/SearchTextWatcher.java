/*
 * Text watcher that switches the search screen after every edit; only afterTextChanged acts, and
 * it works on the trimmed text.
 */
package com.rallerel.imgo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Empty text shows the history panel; any other text shows the suggestions panel and asks for
 * suggestions.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchDetailActivity activity;

    SearchTextWatcher(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Text made only of spaces counts as empty here: the clear button goes and panel 0 shows.
        if (text.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
            SearchDetailActivity.showPanel(activity, 0);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            SearchDetailActivity.showPanel(activity, 1);
            // Runs on every non-blank edit, so each typed letter sends another suggestion request
            // for the text so far.
            activity.requestAutocomplete(text);
        }
    }
}
