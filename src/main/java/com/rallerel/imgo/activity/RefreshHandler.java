/*
 * Connects a pull-to-refresh frame to SpecialActivity so that pulling down the content reloads the
 * activity's data.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final SpecialActivity activity;
    
    RefreshHandler(SpecialActivity activity) {
    	this.activity = activity;
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Defers to the library's default test, so a refresh can start when that test reports the
        // content view can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉刷新
        activity.loadData(null);
    }
}
