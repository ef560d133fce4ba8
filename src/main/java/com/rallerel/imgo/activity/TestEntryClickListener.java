/*
 * Click handler for a dialog in AboutActivity. It hashes the entered text with RsaUtil.hash and
 * opens TestActivity only when the result equals a fixed constant.
 */
package com.rallerel.imgo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rallerel.imgo.util.RsaUtil;

class TestEntryClickListener implements View.OnClickListener {

    final Dialog dialog;

    final EditText editText;

    final AboutActivity activity;

    TestEntryClickListener(AboutActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if ("224f5d290fd46ddb2008665f2307734e".equals(RsaUtil.hash(editText.getText().toString()))) {
            Intent intent = new Intent(activity, TestActivity.class);
            activity.startActivity(intent);
        }

        // The dialog closes whether or not the text matched.
        dialog.dismiss();
    }

}
