/*
 * Maps a position from the endless banner pager back to a template and opens it through the owning
 * adapter, along with the channel type.
 */
package com.rallerel.imgo.adapter;

import com.rallerel.imgo.c.IntListener;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;

import java.util.List;

class BannerClickListener implements IntListener {
	final ChannelAdapter2 owner;
	final List list;
	final String channelType;
	
	BannerClickListener(ChannelAdapter2 owner, List list, String channelType){
		this.owner = owner;
		this.list = list;
		this.channelType = channelType;
	}
	
	@Override
	public void onValue(int index) {
		// With 4 banners, index 10 becomes 2. An empty list makes the modulo throw
		// ArithmeticException.
		index %= list.size();
		TemplateData data = (TemplateData) list.get(index);
		owner.openTemplate(data, channelType);
	}
}
