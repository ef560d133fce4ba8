/*
 * Clears the holder's clickLocked flag when run, so PlayerVideoViewHolder accepts taps again after
 * its delay.
 */
package com.rallerel.imgo.adapter;

class ClickResetRunnable implements Runnable {
    private final PlayerVideoViewHolder holder;

    ClickResetRunnable(PlayerVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.clickLocked = false;
    }
}
