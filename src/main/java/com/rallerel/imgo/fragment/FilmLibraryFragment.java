/*
 * Shows a paged list of videos for one channel type, filtered by rows of FilterIndicatorView. The
 * rows are built from the type's filter items in the application's category info, followed by a
 * hottest/newest sort row. onCreate reads the arguments, finds the TypeInfo, restores any
 * preselected filters, builds the views and starts the first load. loadVideos turns each row's
 * current selection into request parameters and hands the response to VideoListCallback, which
 * updates the adapter and the loading, pageIndex and hasMore fields.
 */
package com.rallerel.imgo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.VideoPairAdapter;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ChannelCategoryInfoEntity;
import com.rallerel.imgo.net.entity.ChannelCategoryInfoEntity.Filter;
import com.rallerel.imgo.net.entity.ChannelCategoryInfoEntity.FilterItem;
import com.rallerel.imgo.net.entity.ChannelVideoEntity;
import com.rallerel.imgo.net.loading.DataCallback;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.view.CusPtrFrameLayout;
import com.rallerel.imgo.view.FilterIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilmLibraryFragment extends BaseFragment {
	VideoPairAdapter adapter;
	LinearLayout filterContainer;
	LinearLayout filterInfoContent;
	LinearLayout filterInfoParent;
	LoadingView loader;
	private LinearLayout loadingRoot;
	
	ListView listView;
	CusPtrFrameLayout refreshLayout;
	
	/**
	 * Cleared by VideoListCallback when a page comes back empty.
	 */
	protected boolean hasMore = true;
	/**
	 * Added once to the scroll offset in computeScrollOffset after the list moves past its first
	 * two positions.
	 */
	int headerHeight;
	
	boolean headerReady;
	/**
	 * True while a /list request is in flight. loadVideos returns early while it is set, and
	 * VideoListCallback.onFinish clears it.
	 */
	boolean loading;
	/**
	 * When set, the next loadVideos call advances pageIndex by one before requesting and then
	 * clears this flag.
	 */
	boolean pageIncrementPending;
	
	/**
	 * The 1-based page number sent as pageCount. VideoListCallback steps it back when a later page
	 * is empty.
	 */
	int pageIndex = 1;
	int typeId;
	
	private String name;
	/**
	 * Preselected filters written as type=id pairs joined by '&', parsed by
	 * restoreFilterSelection.
	 */
	private String splitItem;
	
	/**
	 * Maps a filter type to the chosen filter id, only for pairs that match the type's filter
	 * items. It stays null unless both splitItem and typeInfo are present.
	 */
	private HashMap<String, String> selectedFilters;
	/**
	 * Holds one view per filter item in typeInfo order, with the sort row as the last element.
	 * loadVideos relies on this index alignment.
	 */
	List<FilterIndicatorView> filterViews;
	
	private ChannelCategoryInfoEntity.TypeInfo typeInfo;
	private View rootView;
	
	// Vertical scroll distance of the list, counting the header once the first rows are scrolled past
	int computeScrollOffset(AbsListView view) {
		int scrollOffset;
		View firstView = view.getChildAt(0);
		if (firstView == null) {
			scrollOffset = 0;
		} else {
			int firstPosition = view.getFirstVisiblePosition();
			final int top = firstView.getTop();

			int headerOffset = 0;
			int offset = 0;
			// Positions 0 and 1 are treated as the header region. From position 2 on, every
			// earlier row is assumed to be as tall as the first visible child. For example,
			// firstPosition 4, row height 200, top -50 and headerHeight 300 give 50 + 300 + 400 =
			// 750.
			if (firstPosition >= 2) {
				headerOffset += headerHeight;
				offset += (firstPosition - 2) * firstView.getHeight();
			}
			scrollOffset = -top + headerOffset + offset;
		}
		
		return scrollOffset;
	}

	/**
	 * Builds a 17 sp text view whose colour follows the selector's pressed and selected states.
	 */
	TextView createTitleView(String text) {
		TextView view = new TextView(this.context);
		view.setText(text);
		view.setTextSize(17.0F);
		view.setTextColor(getResources().getColorStateList(R.drawable.selector_black_orange_color));
		return view;
	}

	/**
	 * The values go into the arguments Bundle so onCreate can read them back, including after the
	 * system re-creates the fragment.
	 */
	public static FilmLibraryFragment newInstance(String name, int typeId, String splitItem) {
		FilmLibraryFragment fragment = new FilmLibraryFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putInt("type_id", typeId);
		args.putString("split_item", splitItem);
		fragment.setArguments(args);

		return fragment;
	}
	
	/**
	 * For splitItem "a=1&b=2", a pair is kept only if a filter item has filtertype a and one of
	 * its filters has id 1. Pairs without exactly one '=', or with an unknown type or id, are
	 * skipped.
	 */
	private void restoreFilterSelection() {
		if (splitItem != null && typeInfo != null) {
			this.selectedFilters = new HashMap<String, String>();
			String[] filters = this.splitItem.split("&");
			for (String filter : filters) {
				String[] entry = filter.split("=");
				if (entry.length != 2) continue;
				for (int i = 0; i < this.typeInfo.filterItems.size(); i++) {
					FilterItem filterItem = this.typeInfo.filterItems.get(i);
					String filterType = filterItem.filtertype;
					if (entry[0].equals(filterType)) {
						for (int j = 0; j < filterItem.filters.size(); j++) {
							String id = filterItem.filters.get(j).id;
							if (entry[1].equals(id)) {
								this.selectedFilters.put(filterType, id);
								break;
							}
						}
						// The search stops at the first item whose type matches, whether or not
						// its id matched.
						break;
					}
				} 
			}
		}
	}
	
	/**
	 * Together with the loading flag, this drops calls made while a request is in flight instead
	 * of queueing them.
	 */
	synchronized void loadVideos(final DataCallback callback) {
		if (loading) return;
		// A deferred page advance is applied here, so the page only moves forward when a request
		// actually goes out.
		if (pageIncrementPending) {
			pageIndex++;
			pageIncrementPending = false;
		}
		
		loading = true;
		RequestParams2 params = new RequestParams2();
		params.put("typeId", typeId);
		params.put("pageCount", pageIndex);
		params.put("pageSize", 30);
		if (typeInfo != null) {
			for (int i = 0; i < this.typeInfo.filterItems.size(); i++) {
				// Relies on filterViews[i] having been built from filterItems[i]. The selected
				// position indexes straight into that item's filters.
				int selectedIndex = this.filterViews.get(i).getCurrentItem();
				FilterItem item = this.typeInfo.filterItems.get(i);
				String id = item.filters.get(selectedIndex).id;
				// An id of "-1" is left out of the request, so choosing that entry applies no
				// filter for its type.
				if (id != null && !id.equals("-1")) {
					params.put(item.filtertype, id);
				}
			}
		}
		int lastIndex = this.filterViews.size() - 1;
		// The sort row is added last in onCreate. Its first entry (hottest) sends order=1, and its
		// second (newest) sends order=0.
		if (lastIndex >= 0) params.put("order", this.filterViews.get(lastIndex).getCurrentItem() == 0 ? 1 : 0);
		// The given DataCallback is passed alongside VideoListCallback, which applies the result
		// to this fragment.
		ApiClient.request(false, "/list", params.build(), ChannelVideoEntity.class, callback,
				new VideoListCallback(this));
	}
	
	/**
	 * The whole view tree is built here rather than in onCreateView, so the same root is returned
	 * each time the view is requested.
	 */
	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			this.name = args.getString("name");
			this.typeId = args.getInt("type_id");
			this.splitItem = args.getString("split_item");
		}

		// Finds the TypeInfo whose typeId matches. With no category info or no match, typeInfo
		// stays null and only the sort row is built.
		ChannelCategoryInfoEntity categoryInfo = ImgoApplication.getChannelCategoryInfo();
		if (categoryInfo != null) for (ChannelCategoryInfoEntity.TypeInfo typeInfo : categoryInfo.data) {
			if (typeInfo.typeId == this.typeId){
				this.typeInfo = typeInfo;
				break;
			}
		}
		// This must run after typeInfo is found, because restoring checks ids against its filter
		// items.
		restoreFilterSelection();
		
		rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_channel_film_library, null);
		listView = (ListView) rootView.findViewById(R.id.list);
		refreshLayout = (CusPtrFrameLayout) rootView.findViewById(R.id.ptrListViewLayout);
		refreshLayout.setPtrHandler(new PullRefreshHandler(this));
		
		filterInfoParent = (LinearLayout) rootView.findViewById(R.id.filter_info_parent);
		filterInfoContent = (LinearLayout) rootView.findViewById(R.id.filter_info_content);
		filterInfoParent.setOnClickListener(new FilterInfoClickListener(this));
		
		loadingRoot = (LinearLayout) rootView.findViewById(R.id.loading_root);
		loader = new LoadingView(getActivity(), loadingRoot);
		loader.setOnRefreshListener(new LoadingRetryHandler(this));
		filterContainer = new LinearLayout(this.context);
		filterContainer.setOrientation(LinearLayout.VERTICAL);
		
		filterViews = new ArrayList<FilterIndicatorView>();
		if (this.typeInfo != null) {
			for (int i = 0; i < this.typeInfo.filterItems.size(); i++) {
				FilterItem rule = this.typeInfo.filterItems.get(i);
				List<String> infoList = new ArrayList<String>();
				String filterType = rule.filtertype;
				// The restored id decides which entry starts selected; without one, entry 0 is
				// selected.
				String filterId = this.selectedFilters != null ? this.selectedFilters.get(filterType) : null;
				int selectedIndex = 0;
				int titleId = R.drawable.selector_filter_title_color;
				for (int j = 0; j < rule.filters.size(); j++) {
					Filter filter = rule.filters.get(j);
					infoList.add(filter.name);
					// equals is called on filterId only when it is set, so a null filterId never matches.
					if (filterId != null && filterId.equals(filter.id)) selectedIndex = j;
				}
				FilterIndicatorView titleBar = new FilterIndicatorView(this.activity);
				titleBar.setTitleInfo(infoList, titleId, 17, selectedIndex);
				titleBar.setIndicatorBackground(R.drawable.shape_filter_view_indicator_bg);
				// Every filter row except the first gets a top divider.
				if (i > 0) titleBar.showTopDivider();
				titleBar.setOnFilterChangedListener(filterChangedListener);
				filterContainer.addView(titleBar);
				this.filterViews.add(titleBar);
			}
		}
		List<String> sortList = new ArrayList<String>();
		sortList.add(getString(R.string.channel_name_hottest));
		sortList.add(getString(R.string.channel_name_newest));
		FilterIndicatorView sortFilter = new FilterIndicatorView(this.activity);
		// The sort row starts at index 1, the newest entry, so the first request sends order=0.
		sortFilter.setTitleInfo(sortList, R.drawable.selector_filter_title_color, 17, 1);
		sortFilter.setIndicatorBackground(R.drawable.shape_filter_view_indicator_bg);
		sortFilter.showTopDivider();
		sortFilter.showBottomDivider();
		sortFilter.setOnFilterChangedListener(filterChangedListener);
		filterContainer.addView(sortFilter);
		this.filterViews.add(sortFilter);

		filterContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
		// The filters are added as a list header so they scroll away together with the videos.
		listView.addHeaderView(filterContainer);
		listView.setOnScrollListener(this.scrollListener);
		// The first page is requested here, with the LoadingView as the callback.
		loadVideos(loader);
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when the rows are built.
	 */
	private FilterIndicatorView.OnFilterChangedListener filterChangedListener = new FilterChangeListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Detaches the reused root from any earlier parent, since a view can belong to only one
		// parent.
		ViewGroup vg = (ViewGroup)rootView.getParent();
		if (vg != null) {
			vg.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name pairs the channel name with a fixed suffix, matching the onPageStart call
		// in onResume.
		MobclickAgent.onPageEnd(this.name + "_FilmLibrary");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.name + "_FilmLibrary");
		listView.setFocusable(false);
	}
	
	/**
	 * Created at construction too, before onCreate registers it on the list.
	 */
	private AbsListView.OnScrollListener scrollListener = new FilmLibraryScrollListener(this);
	
}
