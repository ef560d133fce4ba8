/*
 * Back button handler for the more apps screen; a click finishes the activity.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class MoreAppBackClickListener implements View.OnClickListener {
   final MoreAppActivity activity;

   MoreAppBackClickListener(MoreAppActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
