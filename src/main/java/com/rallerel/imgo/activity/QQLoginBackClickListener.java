/*
 * Back button handler for the QQ login screen; a click finishes the activity.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class QQLoginBackClickListener implements View.OnClickListener {
   final QQLoginActivity activity;

   QQLoginBackClickListener(QQLoginActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
