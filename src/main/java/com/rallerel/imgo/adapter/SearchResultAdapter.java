/*
 * Adapter for search results that shows the relatedVideo entries first and the otherVideo entries
 * after them in one list. Positions below relatedCount map to related entries drawn with a large
 * head layout. The remaining positions, shifted down by relatedCount, map to other entries drawn
 * with a compact normal layout. Both kinds of row share one view type, so each bind method checks
 * the recycled view's holder and inflates a fresh view when it is the wrong kind. headHolder and
 * normalHolder hold the holder of the row being bound at that moment.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.SearchResult;
import com.rallerel.imgo.net.entity.SearchResult.OtherVideo;
import com.rallerel.imgo.net.entity.SearchResult.RelatedVideo;
import com.rallerel.imgo.util.ImageLoader;

public class SearchResultAdapter extends BaseAdapter {
    private SearchResult.Data searchResult;
    Context context;
    /**
     * Computed once in the constructor; appendOtherVideos changes only otherVideo, so this count
     * stays valid while relatedVideo is not changed.
     */
    private int relatedCount;
    /**
     * Shared between calls rather than kept per row: getRelatedView sets it, from the tag or
     * createHeadView, before reading it.
     */
    private SearchResultHolder headHolder;
    /**
     * Set from the tag or by createNormalView in getOtherView before any field of it is read.
     */
    private SearchResultHolder normalHolder;

    public SearchResultAdapter(Context context, SearchResult.Data data) {
        searchResult = data;
        this.context = context;
        relatedCount = searchResult.relatedVideo == null ? 0 : searchResult.relatedVideo.size();
    }

    @Override
    public int getCount() {
        // For example, 2 related entries and 10 other entries give 12 rows.
        return relatedCount + (searchResult.otherVideo == null ? 0 : searchResult.otherVideo.size());
    }

    @Override
    public Object getItem(int position) {
        // With 2 related entries, position 1 returns relatedVideo.get(1) and position 3 returns
        // otherVideo.get(1).
        if (searchResult.relatedVideo != null && searchResult.relatedVideo.size() != 0) {
            if (position < searchResult.relatedVideo.size()) {
                return searchResult.relatedVideo.get(position);
            }
            if (searchResult.otherVideo == null || searchResult.otherVideo.size() == 0) {
                return null;
            }
            return searchResult.otherVideo.get(position - relatedCount);
        } else if (searchResult.otherVideo == null || searchResult.otherVideo.size() == 0) {
            return null;
        } else {
            return searchResult.otherVideo.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no related entries every position maps straight into otherVideo.
        if (searchResult.relatedVideo == null || searchResult.relatedVideo.size() == 0) {
            return getOtherView(convertView, position, parent);
        }
        if (position < searchResult.relatedVideo.size()) {
            return getRelatedView(convertView, position);
        }
        return getOtherView(convertView, position - relatedCount, parent);
    }

    /**
     * Binds one related entry into a head row; the same click listener serves the view-all,
     * start-play and image taps.
     */
    private View getRelatedView(View convertView, int position) {
        View view = convertView;
        RelatedVideo relatedvideo = searchResult.relatedVideo.get(position);
        View.OnClickListener clickListener = new RelatedVideoClickListener(this, relatedvideo);
        if (view == null) {
            view = createHeadView();
        } else {
            headHolder = (SearchResultHolder) view.getTag();
            // Only head views fill startPlayLayout, so null here means the recycled view was a
            // normal row and a head view is inflated instead.
            if (headHolder.startPlayLayout == null) {
                view = createHeadView();
            }
        }
        // Orientation 1 uses the taller item and image heights, and any other value uses the
        // normal heights. Heights are set on every bind because a recycled head view keeps its
        // last size.
        if (relatedvideo.orientation == 1) {
            headHolder.headNormalItemLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.search_result_head_normal_item_height);
            headHolder.imageLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.search_result_item_vertical_image_height);
        } else {
            headHolder.headNormalItemLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.search_result_normal_item_height);
            headHolder.imageLayout.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.search_result_item_image_height);
        }
        // The video type is put in brackets before the name; for example, type "TV" and name
        // "Show" give "[TV]Show".
        headHolder.name.setText("[" + relatedvideo.videoType + "]" + relatedvideo.name);
        ImageLoader.loadImage(R.drawable.default_wait_image, headHolder.image, relatedvideo.image);
        // A whitespace-only note counts as empty. INVISIBLE keeps the note's space in the layout,
        // unlike GONE.
        if (relatedvideo.updateDesc == null || relatedvideo.updateDesc.trim().equals("")) {
            headHolder.updateDesc.setVisibility(View.INVISIBLE);
        } else {
            headHolder.updateDesc.setVisibility(View.VISIBLE);
            headHolder.updateDesc.setText(relatedvideo.updateDesc);
        }
        // Only isMore equal to 1 shows the view-all link. Its listener is left unchanged when
        // hidden, which is harmless because a GONE view takes no taps.
        if (relatedvideo.isMore == 1) {
            headHolder.viewAll.setVisibility(View.VISIBLE);
            headHolder.viewAll.setOnClickListener(clickListener);
        } else {
            headHolder.viewAll.setVisibility(View.GONE);
        }
        headHolder.startPlayLayout.setOnClickListener(clickListener);
        headHolder.imageLayout.setOnClickListener(clickListener);
        // A new RelatedVideoAdapter is built on each bind. layoutId 1 shows it in the grid, any
        // other value shows it in the list, and the other view is hidden.
        RelatedVideoAdapter adapter = new RelatedVideoAdapter(relatedvideo, context);
        if (relatedvideo.layoutId == 1) {
            headHolder.listView.setVisibility(View.GONE);
            headHolder.gridView.setVisibility(View.VISIBLE);
            headHolder.gridView.setAdapter(adapter);
        } else {
            headHolder.listView.setVisibility(View.VISIBLE);
            headHolder.gridView.setVisibility(View.GONE);
            headHolder.listView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * position is already an index into otherVideo, because getView has subtracted relatedCount.
     */
    private View getOtherView(View convertView, int position, ViewGroup parent) {
        View view = convertView;
        OtherVideo video = searchResult.otherVideo.get(position);
        if (view == null) {
            view = createNormalView(parent);
        } else {
            normalHolder = (SearchResultHolder) view.getTag();
            // A view without a holder tag, or a recycled head row with a non-null startPlayLayout,
            // is replaced, so only normal rows are reused.
            if (normalHolder == null || normalHolder.startPlayLayout != null) {
                view = createNormalView(parent);
            }
        }
        normalHolder.name.setText(video.name);
        // The play string resource is followed directly by playCount, with no separator added.
        normalHolder.playCount.setText(context.getString(R.string.play) + video.playCount);
        ImageLoader.loadImage(R.drawable.default_wait_image, normalHolder.image, video.image);
        // A new listener per bind ties the tap to this row's video.
        view.setOnClickListener(new OtherVideoClickListener(this, video));
        return view;
    }

    private View createHeadView() {
        headHolder = new SearchResultHolder();
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        View view = View.inflate(context, R.layout.item_search_result_head, null);
        headHolder.name = (TextView) view.findViewById(R.id.tvName);
        headHolder.viewAll = (TextView) view.findViewById(R.id.tvViewAll);
        headHolder.startPlayLayout = (RelativeLayout) view.findViewById(R.id.rlStartPlay);
        headHolder.gridView = (GridView) view.findViewById(R.id.gvVideoList);
        headHolder.listView = (ListView) view.findViewById(R.id.lvVideoList);
        headHolder.image = (ImageView) view.findViewById(R.id.ivImage);
        headHolder.imageLayout = (RelativeLayout) view.findViewById(R.id.rlImage);
        headHolder.headNormalItemLayout = (RelativeLayout) view.findViewById(R.id.rlHeadNormalItem);
        headHolder.updateDesc = (TextView) view.findViewById(R.id.tvUpdateDesc);
        // The tag is how getRelatedView and getOtherView later tell a recycled head row from a
        // normal one.
        view.setTag(headHolder);
        return view;
    }

    private View createNormalView(ViewGroup parent) {
        normalHolder = new SearchResultHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_normal, parent, false);
        normalHolder.name = (TextView) view.findViewById(R.id.tvName);
        normalHolder.image = (ImageView) view.findViewById(R.id.ivImage);
        normalHolder.playCount = (TextView) view.findViewById(R.id.tvPlayCount);
        view.setTag(normalHolder);
        return view;
    }

    /**
     * Only otherVideo entries are appended, so relatedCount and the related rows keep their
     * positions. Both data.otherVideo and searchResult.otherVideo must be non-null here.
     */
    public void appendOtherVideos(SearchResult.Data data) {
        searchResult.otherVideo.addAll(data.otherVideo);
        notifyDataSetChanged();
    }
}
