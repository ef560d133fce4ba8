/*
 * Click listener for one option of a CommonBottomDialog. It dismisses the dialog with code 2 and
 * EditInfoActivity's handler, so the choice is known only by that number.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonBottomDialog;

class BottomDialogType2Listener implements View.OnClickListener {

    final CommonBottomDialog dialog;
    final EditInfoActivity activity;

    BottomDialogType2Listener(EditInfoActivity editInfoActivity, CommonBottomDialog commonBottomDialog)
    {
        activity = editInfoActivity;
        dialog = commonBottomDialog;
    }

    public void onClick(View view)
    {
        // The five BottomDialogType listeners differ only in this number, 2 here.
        dialog.dismissDialog(2, activity.handler);
    }
}
