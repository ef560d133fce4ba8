/*
 * Animates a channel's image from its start location to the window position of the last visible
 * cell of addChannelGrid, then removes the item at position from dragChannelAdapter.
 */
package com.rallerel.imgo.activity;

import android.widget.ImageView;

import com.rallerel.imgo.net.entity.ChannelListEntity;

class ChannelItemRunnable implements Runnable {
    final ChannelManagementAcitivity activity;
    final ImageView view;
    final int[] location;
    final ChannelListEntity.Channel channel;
    final int position;
    
    ChannelItemRunnable(ChannelManagementAcitivity activity, ImageView view, int[] location, ChannelListEntity.Channel channel, int position) {
        this.activity = activity;
        this.view = view;
        this.location = location;
        this.channel = channel;
        this.position = position;
    }
    
    @Override
    public void run() {
        // Any exception in these steps ends run silently, so the removal is skipped if the
        // measurement or the animation call throws.
        try {
            // getLocationInWindow writes the x and y window coordinates into this two-element
            // array.
            int[] endPosition = new int[2];
            activity.addChannelGrid.getChildAt(activity.addChannelGrid.getLastVisiblePosition()).getLocationInWindow(endPosition);
            activity.animateMove(view, location, endPosition, channel, activity.channelDragGrid);
            activity.dragChannelAdapter.setSelectedIndex(position);
            activity.dragChannelAdapter.removeSelected();
        } catch (Exception e) {
            return;
        }
    }
}
