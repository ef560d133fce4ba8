/*
 * Backs a draggable channel grid over the caller's Channel list, drawing each entry as icon and
 * name and locking the first fixedCount entries. The drag framework moves entries through
 * reorderItems and blanks the dragged cell through setHiddenPosition. addChannel, removeSelected
 * and setHiddenPosition also raise the changed flag that isChanged reports.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.draggrad.framework.DragGridAdapter;
import com.rallerel.imgo.net.entity.ChannelListEntity.Channel;
import com.rallerel.imgo.util.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * 可拖拽item的GridView adapter
 * 
 */
public class DragChannelAdapter extends BaseAdapter implements DragGridAdapter {

	private Context context;
	private List<Channel> channels;
	/**
	 * Cell drawn invisible while its item is dragged; -1 matches no position.
	 */
	private int hiddenPosition = -1; // 要移动的item位置
	public int selectedIndex = -1;
	private int fixedCount; // 限制可拖拽的个数
	/**
	 * Raised by addChannel, removeSelected and setHiddenPosition; nothing in this class clears it.
	 */
	private boolean changed = false;
	boolean allowDrag = true;// 是否允许拖拽
	
	public DragChannelAdapter(Context context, List<Channel> channels, int fixedCount) {
		this.context = context;
		this.channels = channels;
		this.fixedCount = fixedCount;
	}

	/**
	 * Null for a null or empty list; other out-of-range indexes throw from List.get.
	 */
	public Channel getChannel(int index) {
		if(channels == null || channels.size() == 0){
			return null;
		}else{
			return channels.get(index);
		}
	}
	public List<Channel> getChannels(){
		return channels;
	}
	
	
	@Override
	public void reorderItems(int dragPosition, int nowPosition) {
		if(dragPosition<channels.size()){
			Channel dragItem = getChannel(dragPosition);
	
			if (dragPosition < nowPosition) {
				for (int i = dragPosition; i < nowPosition; i++) {
					Collections.swap(channels, i, i + 1);
				}
			} else if (dragPosition > nowPosition) {
				for (int i = dragPosition; i > nowPosition; i--) {
					Collections.swap(channels, i, i - 1);
				}
			}
			channels.set(nowPosition, dragItem);
		}
	}
	
	public void addChannel(final Channel channel){
		channel.isDislike = false;
		channels.add(channel);
		
		changed = true;
		notifyDataSetChanged();
	}
	
	public void setAllowDrag(boolean allowDrag){
		this.allowDrag = allowDrag;
	}
	
	public void setSelectedIndex(int position){
		selectedIndex = position;
		notifyDataSetChanged();
	}
	
	public boolean isChanged(){
		return changed;
	}
	
	/**
	 * Needs a valid selectedIndex from setSelectedIndex; with the initial -1, List.remove throws.
	 */
	public void removeSelected(){
		channels.remove(selectedIndex);
		selectedIndex = -1;
		changed = true;
		notifyDataSetChanged();
	}
	
    @Override
    public void setHiddenPosition(int position) {
    	hiddenPosition = position;
    	changed = true;
    	notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = getChannel(position);
		// A new view is inflated on every call and convertView is ignored, so the disabled and
		// invisible states of an earlier position never carry over.
		View view = View.inflate(context, R.layout.item_channel, null);
		ImageView iconView = (ImageView)view.findViewById(R.id.ivIcon);
		ImageView lockIcon = (ImageView)view.findViewById(R.id.ivChannelLockIcon);
		TextView nameView = (TextView)view.findViewById(R.id.tvName);
		
		if(!TextUtils.isEmpty(channel.iconUrl)){
			ImageLoader.loadImage(R.drawable.ic_channel_default, iconView, channel.iconUrl);
		}
		if(!TextUtils.isEmpty(channel.channelName)){
			nameView.setText(channel.channelName);
		}
		if(position < fixedCount){
			lockIcon.setVisibility(View.VISIBLE);
			view.setEnabled(false);
		}else{
			lockIcon.setVisibility(View.GONE);
		}
		
		if (position == hiddenPosition) {
			view.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

}
