package com.rallerel.downloadsolibrary;

import java.util.ArrayList;

class UpdateRunnable
    implements Runnable
{

    final LibUpdater owner;
    final ArrayList libs;

    UpdateRunnable(LibUpdater libupdater, ArrayList arraylist)
    {
        owner = libupdater;
        libs = arraylist;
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
