/*
 * Click listener that dismisses the activity's alertDialog with the handler and code 9. The
 * handler comes first here, the reverse of CommonBottomDialog.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class EditInfoDialog9Listener implements View.OnClickListener {

    final EditInfoActivity activity;

    EditInfoDialog9Listener(EditInfoActivity editInfoActivity)
    {
        activity = editInfoActivity;
    }

    public void onClick(View view)
    {
        activity.alertDialog.dismissDialog(activity.handler, 9);
    }
}
