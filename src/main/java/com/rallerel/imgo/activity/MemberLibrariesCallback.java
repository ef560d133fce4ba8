/*
 * Fills the member centre's library section from a library response. It adds a header sized to the
 * screen width, shows the section and attaches the list adapter. It also copies the channel's type
 * id, split item and name onto the activity for the library row's click handler. A null response
 * hides the section.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.LibrariesAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.MemberLibrariesData;
import com.rallerel.imgo.util.ScreenUtils;

class MemberLibrariesCallback extends JsonCallback {
   final MemberCenterActivity activity;

   MemberLibrariesCallback(MemberCenterActivity activity) {
      this.activity = activity;
   }

   public void applyLibraries(MemberLibrariesData entity) {
      if(entity != null) {
         // Height is 0.140625 (9/64) of the screen width. A 1080 px screen gives 151 px after the
         // int cast.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.140625F * (float)ScreenUtils.getScreenWidth()));
         // addView appends, so each response applied here adds another header view to
         // librariesTitleView.
         this.activity.librariesTitleView.addView(this.activity.createRectangleView(3), params);
         this.activity.findViewById(R.id.llMemberLibraiesView).setVisibility(View.VISIBLE);
         this.activity.librariesAdapter = new LibrariesAdapter(this.activity, entity);
         this.activity.librariesList.setAdapter(this.activity.librariesAdapter);
         this.activity.memberType = entity.data.typeId;
         this.activity.validaty = entity.data.splitItem;
         this.activity.title = entity.data.channelName;
         // Setting isLoading last marks the fields above as filled, which enables the library
         // row's click.
         this.activity.isLoading = true;
      } else {
         this.activity.findViewById(R.id.llMemberLibraiesView).setVisibility(View.GONE);
      }

   }

   public void onFinish() {
      super.onFinish();
   }

   public void onSuccess(JsonEntity entity) {
      this.applyLibraries((MemberLibrariesData)entity);
   }
}
