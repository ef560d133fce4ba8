/*
 * Opens the channel's template at the given index through the owning adapter, along with the
 * channel type, and returns early when the list is null or too short.
 */
package com.rallerel.imgo.adapter;

import com.rallerel.imgo.c.IntListener;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.ChannelData;
import com.rallerel.imgo.net.entity.ChannelDetailEntity.TemplateData;

class ChannelTemplateSelectListener implements IntListener {
	
	final ChannelAdapter2 owner;
	final ChannelData channel;
	
	ChannelTemplateSelectListener(ChannelAdapter2 adapter, ChannelData channel){
		this.owner = adapter;
		this.channel = channel;
	}

	@Override
	public void onValue(int index) {
		// With 3 templates, index 3 fails 3 < 4 and returns, and index 2 goes through. A null list
		// also returns.
		if(channel.templateData == null || channel.templateData.size() < (index + 1)){
			return;
		}
		TemplateData data = channel.templateData.get(index);
		owner.openTemplate(data, channel.type);
	}
	
	
}
