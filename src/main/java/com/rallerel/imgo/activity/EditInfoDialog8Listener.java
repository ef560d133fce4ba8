/*
 * Click listener that dismisses the activity's alertDialog with the handler and code 8. The
 * handler comes first here, the reverse of CommonBottomDialog.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class EditInfoDialog8Listener implements View.OnClickListener {

    final EditInfoActivity activity;

    EditInfoDialog8Listener(EditInfoActivity editInfoActivity)
    {
        activity = editInfoActivity;
    }

    public void onClick(View view)
    {
        activity.alertDialog.dismissDialog(activity.handler, 8);
    }
}
