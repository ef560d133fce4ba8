/*
 * Posted by runAsync. When run, it holds a lock on the LibUpdater class while it calls onStart and
 * then startUpdate.
 */
package com.rallerel.downloadsolibrary;

import java.util.ArrayList;

class UpdateRunnable
    implements Runnable
{

    final LibUpdater owner;
    final ArrayList libs;

    UpdateRunnable(LibUpdater libupdater, ArrayList items)
    {
        owner = libupdater;
        libs = items;
    }

    @Override
    public void run()
    {
        synchronized (LibUpdater.class) {
            if (owner.listener != null)
                owner.listener.onStart();
            owner.startUpdate(libs);
        }
    }
}
