/*
 * Ties pull-to-refresh on the comments list to reloading page one. The library's default check
 * decides whether the content sits at its top and may be pulled down.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class UserCommentsPtrHandler implements PtrHandler {
    final UserCommentsActivity activity;

    UserCommentsPtrHandler(UserCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout)
    {
        Logger.debug(UserCommentsActivity.class, "-----刷新数据-------");
        // A refresh resets paging: canReturnResult re-enables scroll paging, and pageIndex 1 makes
        // UserCommentsRequestCallback clear the old rows before adding the results.
        activity.canReturnResult = true;
        activity.pageIndex = 1;
        activity.loadComments(null);
    }
}
