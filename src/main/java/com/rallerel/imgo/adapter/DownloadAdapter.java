/*
 * Feeds a ListView with download rows built from DownloadTask objects, showing either in-progress
 * or finished downloads depending on listType. The list, the edit flag and the per-video selection
 * map are held by reference and replaced together through updateData, which then asks the list to
 * redraw. getView reads each task's DownloadInfo and sets the checkbox, selection highlight, size,
 * progress bar, status icon and status text, then starts loading the cover image. Every call
 * inflates a new row, so no view state carries over from an earlier position.
 */
package com.rallerel.imgo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.download.DownloadTask;
import com.rallerel.imgo.util.StorageManager;
import com.rallerel.imgo.util.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：下载列表的适配器
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class DownloadAdapter extends BaseAdapter {
    // Held, not copied, so changes the caller makes to this list show up on the next redraw.
    private List<DownloadTask> downloads;
    private Context context;
    private LayoutInflater inflater;
    // When true every row shows its checkbox; setEditMode changes it and redraws.
    private boolean editMode;
    // 0 selects the in-progress row layout; any other value draws the finished layout.
    private int listType;
    // Keyed by video id; getView unboxes the Boolean for every row, so each listed video id needs
    // an entry.
    private HashMap<Integer, Boolean> selectionMap;

    // One decimal place: a ratio of 0.256 is shown as 25.6.
    DecimalFormat progressFormat = null;
    
    public DownloadAdapter(Context context, List<DownloadTask> downloads, boolean editMode, HashMap<Integer, Boolean> selectionMap, int listType) {
        super();
        this.context = context;
        this.downloads = downloads;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.editMode = editMode;
        this.selectionMap = selectionMap;
        this.listType = listType;
        progressFormat = new DecimalFormat("0.0");
    }

    
    // Swaps in a new list, edit flag, selection map and list type together, then redraws every
    // visible row.
    public void updateData(List<DownloadTask> downloads, boolean editMode, HashMap<Integer, Boolean> selectionMap, int listType) {
        this.downloads = downloads;
        this.editMode = editMode;
        this.selectionMap = selectionMap;
        this.listType = listType;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return downloads == null ? 0 : downloads.size();
    }
    @Override
    public Object getItem(int position) {
        return downloads == null ? null : downloads.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	DownloadTask task = downloads.get(position);
    	DownloadInfo download = task.getInfo();
        // convertView is ignored and a fresh row is inflated each time, so every visibility and
        // text below starts from the layout's defaults, and a status no branch covers keeps those
        // defaults.
        convertView = inflater.inflate(R.layout.item_download_list, null);
        DownloadViewHolder holder = new DownloadViewHolder(this);
		holder.shadowView = convertView.findViewById(R.id.viewShadow);
		holder.picture = (ImageView) convertView.findViewById(R.id.imgVideoPic);
		holder.statusText = (TextView) convertView.findViewById(R.id.txtDownloadStatus);
		holder.titleText = (TextView) convertView.findViewById(R.id.txtVideoTitle);
		holder.sizeText = (TextView) convertView.findViewById(R.id.txtVideoSize);
		holder.progressText = (TextView) convertView.findViewById(R.id.txtStatusProgress);
		holder.downloadIcon = (ImageView) convertView.findViewById(R.id.imgDownloadIcon);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckbDownloadBtn);
		holder.statusView = (LinearLayout) convertView.findViewById(R.id.llIcStatusView);
		holder.downloadingView = (RelativeLayout) convertView.findViewById(R.id.rlDownloadingView);
		holder.undownloadIcon = (ImageView) convertView.findViewById(R.id.imgUnDownloadIcon);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloadProgress);
		//下载中状态动画
        Animation animation = AnimationUtils.loadAnimation(this.context,R.anim.anim_downloading_status);
        // The status animation starts on every bound row, including rows whose icon area is hidden
        // later.
        holder.downloadIcon.startAnimation(animation);
        holder.progressBar.setMax(100);
               
        if(this.editMode) {
        	holder.checkBox.setVisibility(View.VISIBLE);
        } else {
        	holder.checkBox.setVisibility(View.GONE);
        } 
        // The same Boolean drives the checkbox and the selected state of the three text views, so
        // a selected row is highlighted even when the checkbox is hidden.
        holder.checkBox.setChecked(this.selectionMap.get(download.getVideoId()));
        holder.titleText.setText(download.getName());
        holder.titleText.setSelected(this.selectionMap.get(download.getVideoId()));
        holder.sizeText.setSelected(this.selectionMap.get(download.getVideoId()));
        holder.progressText.setSelected(this.selectionMap.get(download.getVideoId()));
       
        // 0: 下载中列表
        if(this.listType == 0){
			holder.shadowView.setVisibility(View.VISIBLE);    	    
		    float progress = 0;
		    // A total of 0 means the size is unknown: progress stays 0, the size text shows the
		    // unknown string, and the percent text and bar are hidden, which also keeps the
		    // division below from running with a zero divisor.
		    if(download.getTotalSize().intValue() != 0) {
		    	// Example: 512 of 2048 completed gives 0.25, so the bar gets 25 out of its maximum
		    	// of 100 and the text reads 25.0%.
		    	progress = (float) download.getCompleteSize().intValue() / download.getTotalSize().intValue();
			    holder.sizeText.setText(StorageManager.formatSize(download.getTotalSize().intValue()));
			    holder.progressText.setVisibility(View.VISIBLE);
			    holder.progressBar.setVisibility(View.VISIBLE);
		    } else {
			    holder.sizeText.setText(context.getResources().getString(R.string.download_unknow));
			    holder.progressText.setVisibility(View.INVISIBLE);
			    holder.progressBar.setVisibility(View.INVISIBLE);
		    }
		    holder.progressText.setCompoundDrawables(null, null, null, null);
		    holder.statusView.setVisibility(View.VISIBLE);
		    holder.progressBar.setProgress((int)(progress*100));
			// Status 1 shows the animated downloading icon with percent and speed; 2 shows the
			// wait icon; 3 and 5 both show the pause icon with the same text; in those three the
			// percent text stays empty while progress is 0.
			if(1 == download.getStatus().intValue()) {
				holder.downloadingView.setVisibility(View.VISIBLE);
				holder.undownloadIcon.setVisibility(View.GONE);
				holder.statusText.setText("缓存中");
				holder.downloadIcon.setBackgroundResource(R.drawable.ic_downloading_status);
				holder.progressText.setText("(已缓存" + progressFormat.format(progress*100) + "% / " + download.getSpeed() + "K/s)");
		    } else if(3 == download.getStatus().intValue()) {
		    	holder.downloadingView.setVisibility(View.GONE);
		    	holder.undownloadIcon.setVisibility(View.VISIBLE);
		    	holder.undownloadIcon.setBackgroundResource(R.drawable.ic_status_puase);
		    	holder.statusText.setText("已暂停");
			    if(0 != progress) {
			    	holder.progressText.setText("(已缓存" + progressFormat.format(progress*100) + "%)");
			    } else {
			    	holder.progressText.setText("");
			    }
			} else if(2 == download.getStatus().intValue()) {
				holder.downloadingView.setVisibility(View.GONE);
		    	holder.undownloadIcon.setVisibility(View.VISIBLE);
		    	holder.undownloadIcon.setBackgroundResource(R.drawable.ic_status_wait);
		    	holder.statusText.setText("等待中");
			    if(0 != progress) {
			    	holder.progressText.setText("(已缓存" + progressFormat.format(progress*100) + "%)");
			    } else {
			    	holder.progressText.setText("");
			    }
		    } else if(5 == download.getStatus().intValue()) {
		    	holder.downloadingView.setVisibility(View.GONE);
		    	holder.undownloadIcon.setVisibility(View.VISIBLE);
		    	holder.undownloadIcon.setBackgroundResource(R.drawable.ic_status_puase);
		    	holder.statusText.setText("已暂停");
			    if(0 != progress) {
			    	holder.progressText.setText("(已缓存" + progressFormat.format(progress*100) + "%)");
			    } else {
			    	holder.progressText.setText("");
			    }
		    }
		}else{
			// Finished rows hide the shadow, status icons and bar, show only the total size, and
			// put a finish icon to the left of the empty progress text.
			holder.shadowView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
			holder.sizeText.setText(StorageManager.formatSize(download.getTotalSize().intValue()));
			holder.progressText.setText("");
			holder.progressBar.setVisibility(View.INVISIBLE);
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_download_finish);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set to
			// its minimum size first; unset bounds would draw nothing.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.progressText.setCompoundDrawables(drawable, null, null, null);
		}
		// Shows the default wait image until the cover at the task's image URL loads.
		ImageLoader.loadImage(R.drawable.default_wait_image, holder.picture, download.getImage());
        return convertView;
	}
}
