/*
 * Click listener for one option of a CommonBottomDialog. It dismisses the dialog with code 1 and
 * EditInfoActivity's handler, so the choice is known only by that number.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonBottomDialog;

class BottomDialogType1Listener implements View.OnClickListener {

    final CommonBottomDialog dialog;
    final EditInfoActivity activity;

    BottomDialogType1Listener(EditInfoActivity editInfoActivity, CommonBottomDialog commonBottomDialog)
    {
        activity = editInfoActivity;
        dialog = commonBottomDialog;
    }

    public void onClick(View view)
    {
        // The five BottomDialogType listeners differ only in this number, 1 here.
        dialog.dismissDialog(1, activity.handler);
    }
}
