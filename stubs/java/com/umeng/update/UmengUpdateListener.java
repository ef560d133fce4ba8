/*
 * Stand-in for the Umeng update SDK's result listener. Status 0 means an update, 1 no update.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}
