/*
 * Back button handler for the player video list; a click finishes the activity without changing
 * selectedIndex.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class PlayerVideoBackClickListener implements View.OnClickListener {
   final PlayerVideoListActivity activity;

   PlayerVideoBackClickListener(PlayerVideoListActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.finish();
   }
}
