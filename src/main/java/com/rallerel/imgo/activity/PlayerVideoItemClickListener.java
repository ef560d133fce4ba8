/*
 * Item click handler for the player video list that records the tapped position and closes the
 * screen.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.AdapterView;

class PlayerVideoItemClickListener implements AdapterView.OnItemClickListener {
   final PlayerVideoListActivity activity;

   PlayerVideoItemClickListener(PlayerVideoListActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The index is stored before finish so it is already set when the activity closes.
      this.activity.selectedIndex = position;
      this.activity.finish();
   }
}
