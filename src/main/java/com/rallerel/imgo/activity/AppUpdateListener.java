/*
 * Receives the result of an app update check. It shows the update dialog when an update is offered
 * and records under "have_update" in preferences whether one exists.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.util.PrefUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AppUpdateListener implements UmengUpdateListener {
    final MainActivity activity;

    AppUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Status 0 and status 2 both show the dialog and set the flag true, and status 1 sets it
     * false. Any other status leaves the stored flag unchanged.
     */
    public void onUpdateReturned(int status, UpdateResponse response) {
        switch (status) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(this.activity, response);
                PrefUtil.putBoolean("have_update", true);
                break;
            case 1:
                PrefUtil.putBoolean("have_update", false);
                return;
            case 2:
                UmengUpdateAgent.showUpdateDialog(this.activity, response);
                PrefUtil.putBoolean("have_update", true);
        }

    }
}
