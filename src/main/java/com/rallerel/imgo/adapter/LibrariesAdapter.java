/*
 * Lays out member library videos three per row: the row at position p shows videos 3p, 3p+1 and
 * 3p+2 in its left, middle and right cells. The constructor computes the cell size once from the
 * screen width and a padding dimension. getView rebinds every cell on each call and hides cells
 * past the end of the list. Each click records a play statistic under the type name for typeId,
 * then opens the player.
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
import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.net.entity.MemberLibrariesData;
import com.rallerel.imgo.net.entity.MemberLibrariesData.MemberLibrariesInfo.MemberVideoDetail;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.StatisticsEvents;

import java.util.List;

public class LibrariesAdapter extends BaseAdapter{


	private LayoutInflater inflater;
	List<MemberVideoDetail> videos;
	int typeId;
	private int padding;
	private int itemWidth;
	private int itemHeight;
	Context context ;
	public LibrariesAdapter(Context context, MemberLibrariesData result) {
        this.context = context;
		inflater = LayoutInflater.from(context);
		// result.data must be non-null, and videos.size() is read below during construction, so
		// the video list must be non-null too.
		videos = result.data.videoDetailData;

		padding = (int)context.getResources().getDimension(R.dimen.padding_30);
		// Screen width less three paddings, split three ways. Example: width 1080 and padding 30
		// give (1080 - 90) / 3 = 330, and the height 330 / 0.71428573 comes to 462, about 1.4
		// times the width.
		itemWidth = (ScreenUtils.getScreenWidth() - padding * 3)/3;
		itemHeight = (int)(itemWidth / 0.71428573f);
		Logger.log(LibrariesAdapter.class, "会员片库：" + "--------" + videos.size());
		typeId = result.data.typeId;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows. Otherwise rows are the ceiling of size / 3: 7 videos give
		// (7 + 2) / 3 = 3 rows, the last holding one video, and an empty list gives 0.
		if(videos==null){
			return 0;
		}
		// 每行三个视频
		return (videos.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// A new row gets both dividers set to padding width and all three images sized itemWidth
		// by itemHeight, once. The holder is then cached as the tag for recycled rows.
		if(view == null){
			holder = new MemberVideoRowHolder(this);
			view = inflater.inflate(R.layout.adapter_vertical_three_video_item, null); 
			 View divider1 = view.findViewById(R.id.divider1);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
			 divider1.setLayoutParams(params );
			 View divider2 = view.findViewById(R.id.divider2);
			 divider2.setLayoutParams(params);
			 
			 View left = view.findViewById(R.id.left_video);
			 holder.firstImage = (ImageView) left.findViewById(R.id.videoImage);
			 holder.firstBadge = (ImageView) left.findViewById(R.id.icon);
			 holder.firstTitle = (TextView) left.findViewById(R.id.tag);
			 holder.firstImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
			 
		     View middle = view.findViewById(R.id.middle_video);
		     holder.secondImage = (ImageView) middle.findViewById(R.id.videoImage);
			 holder.secondBadge = (ImageView) middle.findViewById(R.id.icon);
			 holder.secondTitle = (TextView) middle.findViewById(R.id.tag);
			 holder.secondImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
			 
			 View right = view.findViewById(R.id.right_video);
			 holder.thirdImage = (ImageView) right.findViewById(R.id.videoImage);
			 holder.thirdBadge = (ImageView) right.findViewById(R.id.icon);
			 holder.thirdTitle = (TextView) right.findViewById(R.id.tag);
			 holder.thirdImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
			 view.setTag(holder);
		}else{
			holder = (MemberVideoRowHolder) view.getTag();
		}
		
		 View left = view.findViewById(R.id.left_video);
		 // Listeners are rebuilt on every bind because a recycled row now shows a different
		 // position. The left cell always exists, since any row below getCount starts at an index
		 // below videos.size().
		 left.setOnClickListener(new MemberVideoLeftClickListener(this,position));
		 MemberVideoDetail videoInfo = videos.get(position * 3);
		 ImageLoader.loadImage(R.drawable.default_wait_image, holder.firstImage, videoInfo.image);
		 holder.firstTitle.setText(videoInfo.name);
		 String icon = videoInfo.icon;
		 // The badge shows only for a non-blank icon URL, loaded with no placeholder. Both
		 // branches set visibility because recycled rows keep their old state.
		 if(icon != null && !icon.trim().isEmpty()){
			 holder.firstBadge.setVisibility(View.VISIBLE); 
			 ImageLoader.loadImage(0, holder.firstBadge, icon);
		 }else{
			 holder.firstBadge.setVisibility(View.GONE);
		 }
		 // The middle cell exists only when index 3p+1 is in range. With 7 videos, row 2 covers 6,
		 // 7 and 8, so the middle and right cells are hidden.
		 if(position * 3 + 1 < videos.size()){
		     view.findViewById(R.id.middle_video).setVisibility(View.VISIBLE);
		     view.findViewById(R.id.middle_video).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 StatisticsEvents.onPlayView(context, context.getResources().getString(AppConstants.TYPE_NAME_IDS.get(typeId)));
					//跳转播放页面
					 VideoPlayerActivity.launch(context, videos.get(position * 3 + 1).videoId);
					
				}
			});
		     videoInfo = videos.get(position * 3 + 1);
		     ImageLoader.loadImage(R.drawable.default_wait_image, holder.secondImage, videoInfo.image);
		     holder.secondTitle.setText(videoInfo.name);
		     icon = videoInfo.icon;
			 if(icon != null && !icon.trim().isEmpty()){
				 holder.secondBadge .setVisibility(View.VISIBLE); 
				 ImageLoader.loadImage(0, holder.secondBadge, icon);
			 }else{
				 holder.secondBadge.setVisibility(View.GONE);
			 }
		 }else{
			 // INVISIBLE keeps the cell's space so the left video stays in its column. Clearing
			 // the listener stops a recycled row's old listener from firing.
			 view.findViewById(R.id.middle_video).setVisibility(View.INVISIBLE);
			 view.findViewById(R.id.middle_video).setOnClickListener(null);
		 }

		 if(position * 3 + 2 < videos.size()){
		    view.findViewById(R.id.right_video).setVisibility(View.VISIBLE);
		    view.findViewById(R.id.right_video).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 StatisticsEvents.onPlayView(context, context.getResources().getString(AppConstants.TYPE_NAME_IDS.get(typeId)));
					//跳转播放页面
					 VideoPlayerActivity.launch(context, videos.get(position * 3 + 2).videoId);
					
				}
			});
		     videoInfo = videos.get(position * 3 + 2);
		     ImageLoader.loadImage(R.drawable.default_wait_image, holder.thirdImage, videoInfo.image);
		     holder.thirdTitle.setText(videoInfo.name);
		     icon = videoInfo.icon;
			 if(icon != null && !icon.trim().isEmpty()){
				 holder.thirdBadge .setVisibility(View.VISIBLE); 
				 ImageLoader.loadImage(0, holder.thirdBadge, icon);
			 }else{
				 holder.thirdBadge.setVisibility(View.GONE);
			 }
		 }else{
			 view.findViewById(R.id.right_video).setVisibility(View.INVISIBLE);
			 view.findViewById(R.id.right_video).setOnClickListener(null);
		 }
		 // Only the last row gets bottom padding; the other rows pad the top only, so consecutive
		 // rows sit one padding apart.
		 if(position== getCount()-1){
			 view.setPadding(padding, padding, padding, padding);
		 }else{
			 view.setPadding(padding, padding, padding, 0);
		 }

		 return view;
	}

	/**
	 * Reassigned at the start of each getView, from a new instance or the recycled row's tag, so
	 * it holds whichever row was bound last.
	 */
	private MemberVideoRowHolder  holder = null;
	
	

}
