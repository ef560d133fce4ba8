/*
 * Shows a list of videos two per row: row i holds videos 2i and 2i+1, and a last row with a single
 * video hides its right half. The constructor picks the item layout and the image aspect ratio
 * from layoutType and the given position, then sizes every image from the screen width and a fixed
 * gap. getView binds both halves and attaches LeftVideoClickListener and RightVideoClickListener,
 * which read context, layoutType and videos directly from this adapter.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.ChannelVideoEntity;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.ScreenUtils;

import java.util.List;

/**
 * 类说明：栏目UI类型四的适配器，用于显示两个视频
 */
public class VideoPairAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	Context context;
	private boolean useWideRatio;//是否使用16:9比例
	private int itemLayoutRes;//item布局
	private int gap;
	private int itemWidth;
	private int itemHeight;
	
	int layoutType;
	List<ChannelVideoEntity.VideoItem> videos;
	/**
	 * Shared by all rows; getView reassigns it on each call before use, so it only refers to the
	 * row being bound.
	 */
	private VideoPairHolder holder = null;
	
	public VideoPairAdapter(Context context, ChannelVideoEntity entity , int position , int layoutType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.videos = entity.data;
		this.useWideRatio = true;
		this.layoutType = layoutType;
		// Example: layoutType 7 uses 5:7 unless position is 1, where it keeps 16:9.
		if(layoutType == 3 || layoutType == 2 || (layoutType == 7 && position != 1)) {//这些栏目用的是5:7的比例，其他的用的是16:9的比例
			useWideRatio = false;
		}
		if(layoutType == 3) {//V型布局
			itemLayoutRes = R.layout.adapter_vertical_two_video_item;
		} else {
			itemLayoutRes = R.layout.adapter_horizontal_two_video_item;
		}
		gap = (int) context.getResources().getDimension(R.dimen.cardview_padding);//空隙大小固定
		// Three gaps sit left of, between and right of the two images. Example: screen width 1080
		// and gap 20 give (1080 - 60) / 2 = 510.
		itemWidth = (ScreenUtils.getScreenWidth() - 3 * gap) / 2;//单个视频宽度，根据图片和空隙大小得出
		// With width 510, 16:9 gives 510 / 1.778 = 286 after truncation and 5:7 gives 510 * 7 / 5
		// = 714.
		itemHeight = (int) (itemWidth / ((useWideRatio ? 16f/9f : 5.0f/7.0f)));//根据图片尺寸得出高度
	}
	
	public List<ChannelVideoEntity.VideoItem> getVideos() {
		return videos;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 videos give 5 / 2 + 5 % 2 = 3 rows.
		return videos == null ? 0 : videos.size() / 2 + videos.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no single backing object and report id 0; the list itself is available through
		// getVideos.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	//加载不同的item布局
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Layout lookups and fixed image sizes run only for a new row; a recycled row keeps them
		// and its holder comes from the tag.
		if (convertView == null) {
			holder = new VideoPairHolder(this);
			convertView = inflater.inflate(itemLayoutRes, null);
			convertView.findViewById(R.id.divider).setLayoutParams(new LinearLayout.LayoutParams(gap, LinearLayout.LayoutParams.MATCH_PARENT));//中间的空隙
			View left = convertView.findViewById(R.id.left_video);
			holder.leftImage = (ImageView) left.findViewById(R.id.videoImage);//图片
			holder.leftIcon = (ImageView) left.findViewById(R.id.icon);//小图标
			holder.leftTag = (TextView) left.findViewById(R.id.tag);//标签
			holder.leftTitle = (TextView) left.findViewById(R.id.title);//标题
			holder.leftDesc = (TextView) left.findViewById(R.id.desc);//内容
			holder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));//图片容器
			View right = convertView.findViewById(R.id.right_video);
			holder.rightImage = (ImageView) right.findViewById(R.id.videoImage);
			holder.rightIcon = (ImageView) right.findViewById(R.id.icon);
			holder.rightTag = (TextView) right.findViewById(R.id.tag);
			holder.rightTitle = (TextView) right.findViewById(R.id.title);
			holder.rightDesc = (TextView) right.findViewById(R.id.desc);
			holder.rightImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));//图片容器
			convertView.setTag(holder);
		} else {
			holder = (VideoPairHolder) convertView.getTag();
		}
		// Listeners are recreated on each bind because a recycled row may now show a different
		// position.
		convertView.findViewById(R.id.left_video).setOnClickListener(new LeftVideoClickListener(this,position));
		
		ChannelVideoEntity.VideoItem left = videos.get(position * 2);
		// 图片 name landscape 
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.leftImage, left.image);
		holder.leftTitle.setText(left.name);
		holder.leftDesc.setText(left.desc);
		// The horizontal layout shows the video's tag in the tag view, the vertical one its name;
		// null or whitespace-only text hides the view.
		String tag = itemLayoutRes == R.layout.adapter_horizontal_two_video_item ? left.tag : left.name;//横向布局用tag,否则用名字
		if (tag != null && !tag.trim().isEmpty()) {
			holder.leftTag.setVisibility(View.VISIBLE);
			holder.leftTag.setText(tag);
		} else {
			holder.leftTag.setVisibility(View.GONE);
		}
		String icon = left.icon;
		if(icon != null && !icon.trim().isEmpty()) { //处理小图标
			holder.leftIcon.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(0, holder.leftIcon, icon);
		} else {
			holder.leftIcon.setVisibility(View.GONE);
		}
		
		// if has, bind data
		if (position * 2 + 1 < videos.size()) {
			convertView.findViewById(R.id.right_video).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.right_video).setOnClickListener(new RightVideoClickListener(this,position));
			ChannelVideoEntity.VideoItem right = videos.get(position * 2 + 1);
			// 图片 name landscape 
			ImageLoader.loadImage(R.drawable.default_wait_image, holder.rightImage, right.image);
			holder.rightTitle.setText(right.name);
			holder.rightDesc.setText(right.desc);
			String tag2 = itemLayoutRes == R.layout.adapter_horizontal_two_video_item ? right.tag : right.name;
			if (tag2 != null && !tag2.trim().isEmpty()) {
				holder.rightTag.setVisibility(View.VISIBLE);
				holder.rightTag.setText(tag2);
			} else {
				holder.rightTag.setVisibility(View.GONE);
			}
			String icon2 = right.icon;
			if(icon2 != null && !icon2.trim().isEmpty()) { //处理小图标
				holder.rightIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(0, holder.rightIcon, icon2);
			} else {
				holder.rightIcon.setVisibility(View.GONE);
			}
			
		} else {
			convertView.findViewById(R.id.right_video).setVisibility(View.GONE);
			// Clearing the listener keeps a recycled row from opening a video from its earlier
			// position.
			convertView.findViewById(R.id.right_video).setOnClickListener(null);
		}
		
		// Only the last row gets bottom padding; every other row pads top and sides, so
		// neighbouring rows are separated by a single gap.
		if (position == getCount() - 1) {
			convertView.setPadding(gap, gap, gap, gap);
		} else {
			convertView.setPadding(gap, gap, gap, 0);
		}
		
		return convertView;
	}
}
