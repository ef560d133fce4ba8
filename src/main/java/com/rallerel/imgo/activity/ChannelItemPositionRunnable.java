/*
 * Moves a tapped channel from the add grid into the drag grid. It takes the window position of the
 * drag grid's last visible child as the end point and animates the view there from the given start
 * location. It then selects the channel's position in the add adapter and removes the selected
 * channel.
 */
package com.rallerel.imgo.activity;

import android.widget.ImageView;

import com.rallerel.imgo.net.entity.ChannelListEntity;

class ChannelItemPositionRunnable implements Runnable{
	final ChannelManagementAcitivity activity;
	final ImageView view;
	final int[] location;
	final ChannelListEntity.Channel channel;
	final int position;
	ChannelItemPositionRunnable(ChannelManagementAcitivity acitivity,ImageView view,int[] location,ChannelListEntity.Channel channel,int position)
	{
		this.activity = acitivity;
		this.view = view;
		this.location = location;
		this.channel = channel;
		this.position = position;
	}
	@Override
	public void run()
	{
		// Any exception, such as getChildAt returning null and the call on it throwing, skips all
		// remaining steps, including the removal from the add adapter.
		try
		{
			int[] endLocation = new int[2];
			// 获取终点的坐标
			activity.channelDragGrid.getChildAt(activity.channelDragGrid.getLastVisiblePosition())
			.getLocationInWindow(endLocation);
			activity.animateMove(view, location, endLocation, channel,activity.addChannelGrid);
			activity.addChannelAdapter.setSelectedPosition(position);
			activity.addChannelAdapter.removeSelectedChannel();
		}
		catch (Exception e)
		{
		}
	}

}
