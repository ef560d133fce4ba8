/*
 * Applies the icon-switch response to RecommendFragment. For each of the two entries, store and
 * event, that is switched on, it copies the subject id and name into the fragment and makes the
 * matching view visible. RecommendFragment.onClick later reads those fields to open
 * SpecialActivity for the tapped view.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.IconSwitchEntity;

class IconSwitchUpdater implements Runnable {
    final IconSwitchEntity entity;
    final IconSwitchCallback callback;

    IconSwitchUpdater(IconSwitchCallback iconSwitchCallback, IconSwitchEntity iconSwitchEntity) {
        this.callback = iconSwitchCallback;
        this.entity = iconSwitchEntity;
    }

    @Override
    public void run() {
        if (this.entity != null && this.entity.data != null) {
            // Only an opened value of exactly 1 counts; any other value, or a missing entry,
            // leaves the fields and the view's visibility untouched.
            if (this.entity.data.appRecommend != null && this.entity.data.appRecommend.opened == 1) {
                // 商城
                this.callback.fragment.storeSubjectId = this.entity.data.appRecommend.subjectId;
                this.callback.fragment.storeSubjectName = this.entity.data.appRecommend.name;
                this.callback.fragment.rootView.findViewById(R.id.store).setVisibility(View.VISIBLE);
            }
            if (this.entity.data.event != null && this.entity.data.event.opened == 1) {
                this.callback.fragment.eventSubjectId = this.entity.data.event.subjectId;
                this.callback.fragment.eventSubjectName = this.entity.data.event.name;
                this.callback.fragment.rootView.findViewById(R.id.imgEvent).setVisibility(View.VISIBLE);
            }
        }
    }
}
