/*
 * Drives a search screen with four panels (history, suggestions, results, no results), where
 * showPanel makes one visible and hides the other three. onCreate finds the views, then
 * bindListeners, initHistoryAndHotWords, bindShowResultClick and bindResultsScroll attach listener
 * and callback classes. These classes receive this activity and call back into its package-visible
 * methods and fields. search stores the keyword in a '%'-joined history string in preferences, may
 * hide the search bar, and requests the first page of results. loadMoreResults then fetches
 * further pages, using pageCount with the loadingMore and canLoadMore flags. Hot words come from
 * the application object when it already holds them, and otherwise from a request.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.HotwordsAdapter;
import com.rallerel.imgo.adapter.OtherVideoAdapter;
import com.rallerel.imgo.adapter.SearchResultAdapter;
import com.rallerel.imgo.adapter.SearchSuggestionAdapter;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.SearchResult;
import com.rallerel.imgo.net.entity.SearchResultTopData;
import com.rallerel.imgo.net.entity.SearchingData;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.view.ListenResizeRelativeLayout;
import com.rallerel.imgo.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchDetailActivity extends BaseActivity
{
  private Button rightButton;
  EditText searchEdit;
  private ListenResizeRelativeLayout contentLayout;
  LinearLayout historyContainer;
  ImageView clearButton;
  private TextView clearHistoryText;
  private ScrollView historyLayer;
  private GridView historyGrid;
  private GridView hotWordsGrid;
  private FrameLayout suggestionsLayer;
  ListView suggestionsList;
  ListView resultsList;
  private ScrollView noResultsLayer;
  private TextView showResultText;
  NoScrollListView resultHotVideoList;
  TextView resultNameText;
  ImageView searchAnimBg;
  /**
   * Starts true and is cleared only inside hideSearchBar, and only when a focused view exists.
   */
  protected boolean searchBarVisible = true;
  String keyword;
  protected boolean canLoadMore = true;
  /**
   * The first page counts as 1; loadMoreResults increments this before each request, so the first
   * extra request asks for page 2.
   */
  protected int pageCount = 1;
  private static String pageCountKey = "pageCount";
  /**
   * Set by loadMoreResults to block overlapping page requests; no line in this file sets it back
   * to false.
   */
  boolean loadingMore = false;
  private HotwordsAdapter historyAdapter;
  protected SearchSuggestionAdapter suggestionsAdapter;
  protected SearchResultAdapter resultsAdapter;
  protected OtherVideoAdapter hotVideoAdapter;
  SearchResultTopData topData;
  /**
   * Built with the no-argument constructor during activity construction, so the delayed runnables
   * posted below run on that thread's looper.
   */
  private Handler handler = new Handler();
  private String searchKey;
  protected boolean firstIn;

  /**
   * Each listener class gets this activity, so edits, touches, editor actions and layout size
   * changes are handled outside this class while acting on its fields and methods.
   */
  @SuppressLint("NewApi")
  private void bindListeners()
  {
    rightButton.setOnClickListener(new SearchRightButtonClickListener(this));

    clearButton.setOnClickListener(new SearchClearClickListener(this));
    searchEdit.setOnTouchListener(new SearchEditTouchListener(this));

    searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

    searchEdit.addTextChangedListener(new SearchTextWatcher(this));

    contentLayout.setOnSizeChangedListener(new SearchSizeChangedListener(this));
  }

  // 0: history, 1: suggestions, 2: results, 3: no results
  private void showPanel(int panel)
  {
    // Any value outside 0–3 leaves every panel unchanged.
    switch (panel) {
    case 0:
      historyLayer.setVisibility(View.VISIBLE);
      suggestionsLayer.setVisibility(View.GONE);
      resultsList.setVisibility(View.GONE);
      noResultsLayer.setVisibility(View.GONE);
      break;
    case 1:
      suggestionsLayer.setVisibility(View.VISIBLE);
      historyLayer.setVisibility(View.GONE);
      resultsList.setVisibility(View.GONE);
      noResultsLayer.setVisibility(View.GONE);
      break;
    case 2:
      resultsList.setVisibility(View.VISIBLE);
      historyLayer.setVisibility(View.GONE);
      suggestionsLayer.setVisibility(View.GONE);
      noResultsLayer.setVisibility(View.GONE);
      break;
    case 3:
      noResultsLayer.setVisibility(View.VISIBLE);
      historyLayer.setVisibility(View.GONE);
      suggestionsLayer.setVisibility(View.GONE);
      resultsList.setVisibility(View.GONE);
    }
  }

  /**
   * Lets the listener classes reach the private showPanel.
   */
  static void showPanel(SearchDetailActivity activity, int panel) {
    activity.showPanel(panel);
  }

  private void initHistoryAndHotWords()
  {
    clearHistoryText.setOnClickListener(new SearchClearHistoryClickListener(this));

      // History is filled before the hot-word branch, so the history grid is ready even when the
      // hot words still have to be fetched.
      refreshHistory();

    // Hot words already held by the application object are reused without a request; a null value
    // triggers requestHotWords instead.
    if (((ImgoApplication)getApplication()).hotWords == null) {
      requestHotWords();
    } else {
      List<String> hotWords = ((ImgoApplication)getApplication()).hotWords;
      showHotWords(hotWords);
    }
  }

  private void bindShowResultClick()
  {
    showResultText.setOnClickListener(new SearchShowResultClickListener(this));
  }

  final void requestAutocomplete(String keyword)
  {
    RequestParams2 params = new RequestParams2();
    params.put("name", keyword);

    ApiClient.request("/search/autocomplete", params.build(), SearchingData.class, new SearchAutocompleteCallback(this));
  }

  private void requestSearchResult(String keyword)
  {
    RequestParams2 params = new RequestParams2();
    // The first-page request carries only the name; only loadMoreResults sends a page number.
    params.put("name", keyword);

    ApiClient.request("/search/getResult", params.build(), SearchResult.class, new SearchResultCallback(this));
  }

  private void bindResultsScroll()
  {
    resultsList.setOnScrollListener(new SearchResultScrollListener(this));
  }

  final void loadMoreResults(String keyword)
  {
    if (!this.canLoadMore) return;
    if (this.loadingMore) { return; }
    // The flag is raised before anything is sent, so a repeat call during the 1000 ms delay
    // returns at the guard above.
    this.loadingMore = true;

    this.handler.postDelayed(new SearchLoadingResetRunnable(this), 1000L);

    RequestParams2 params = new RequestParams2();
    params.put("name", keyword);

    // Pre-increment: with pageCount at 1 the request sends pageCount=2, and this file never
    // decrements the field, even on failure.
    params.put(pageCountKey, ++this.pageCount);

    ApiClient.request("/search/getResult", params.build(), SearchResult.class, new SearchMoreResultCallback(this));
  }

  private void requestHotWords() {
    ApiClient.request("/search/hotWords", null, SearchingData.class, null, new SearchHotWordsCallback(this));
  }

  private void refreshHistory()
  {
    List<String> histroyList = loadHistoryList();
    // Both a null list (no stored string) and an empty list hide the whole history container.
    if ((histroyList == null) || (histroyList.size() == 0)) {
      historyContainer.setVisibility(View.GONE);
    } else {
      // An odd count is padded with a blank entry, so 3 entries become 4 and the grid always gets
      // an even number of cells.
      if (histroyList.size() % 2 != 0)
        histroyList.add("");
      historyContainer.setVisibility(View.VISIBLE);
      // The adapter is created once and reused afterwards through setWords.
      if (this.historyAdapter == null) {
        historyAdapter = new HotwordsAdapter(histroyList, this, 1, true);

        historyGrid.setAdapter(historyAdapter);
      } else {
        historyAdapter.setWords(histroyList);
      }
    }
  }

  private List<String> loadHistoryList() {
    // The stored format is entries joined by '%', newest first, as saveSearchHistory writes it.
    String history = PrefUtil.getString("search_history");
    List<String> histroyList = null;

    // Empty pieces are dropped. So "" splits into one empty piece and gives an empty list, while
    // "a%%b" gives [a, b]; the method returns null only when the stored string is null.
    if (history != null) {
      String[] splited = history.split("%");
      histroyList = new ArrayList<String>();

      for (String s : splited)
        if (!s.equals(""))
          histroyList.add(s);
    }
    return histroyList;
  }

  final void clearHistory()
  {
    // Stores "" rather than removing the key, so a later loadHistoryList returns an empty list
    // instead of null.
    PrefUtil.putString("search_history", "");
    this.historyAdapter.setWords(loadHistoryList());
  }

  final void requestTopTen() {
    RequestParams2 params = new RequestParams2();

    // Sends an empty parameter set and parses the reply as SearchResultTopData for
    // SearchTopTenCallback.
    ApiClient.request("/video/getTopTen", params.build(), SearchResultTopData.class, null, new SearchTopTenCallback(this));
  }

  final void hideSearchBar() {
    // A hidden bar returns at once. Otherwise a focused view is needed, because its window token
    // is used to close the keyboard.
    if (!this.searchBarVisible) return;
    View focusedView = getCurrentFocus();
    if (focusedView != null) {
      InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

      imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

      // The flag is cleared only on this path. The background then plays its exit animation, turns
      // invisible, and the text switches to the description colour.
      this.searchBarVisible = false;

      this.searchAnimBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.search_bar_anim_out));
      this.searchAnimBg.setVisibility(View.INVISIBLE);
      searchEdit.setTextColor(getResources().getColor(R.color.main_text_desc));
      searchEdit.clearFocus();
    } else {
      // With no focused view yet, SearchHideRetryRunnable is posted 50 ms later and
      // searchBarVisible stays true.
      this.handler.postDelayed(new SearchHideRetryRunnable(this), 50L);
    }
  }

  // Stores the keyword first, followed by at most five earlier entries
  public void saveSearchHistory(String keyword) {
    StringBuilder histroyBuilder = new StringBuilder();
    List<String> loadHistoryList = loadHistoryList();

    histroyBuilder.append(keyword);

    if (loadHistoryList != null) {
      // Removing an existing match moves a repeated keyword to the front instead of storing it
      // twice. For example, with history [b, a, c], searching a writes "a%b%c".
      if (loadHistoryList.contains(keyword))
        loadHistoryList.remove(keyword);
      Iterator<String> iterator = loadHistoryList.iterator();
      int count = 1;
      while (iterator.hasNext()) {
        String str = iterator.next();
        histroyBuilder.append("%").append(str);
        count++;
        // count reaches 6 after the fifth appended entry. With eight older entries, only the first
        // five are kept and the other three drop out of storage.
        if (count >= 6)
          break;
      }
    }
    PrefUtil.putString("search_history", histroyBuilder.toString());
    // Reloads from preferences, so the grid shows the new order and padding at once.
    refreshHistory();
  }

  /**
   * Saves history before showing the results panel. needHide lets onCreate search without hiding
   * the bar, while searchKeyword hides it.
   */
  public void search(String keyword, boolean needHide) {
    this.keyword = keyword;
    // setText also notifies the SearchTextWatcher added in bindListeners, so the watcher runs for
    // keywords set by code too.
    searchEdit.setText(this.keyword);
    saveSearchHistory(keyword);
    if (needHide)
      hideSearchBar();
    showPanel(2);
    requestSearchResult(keyword);
  }

  protected void showHotWords(List<String> hotWords) {
    // Pads the list in place. When it is the application's list, the blank entry is added to that
    // shared list, so a later call sees an even size and adds nothing.
    if (hotWords.size() % 2 != 0)
      hotWords.add("");
    HotwordsAdapter hotwordsAdapter = new HotwordsAdapter(hotWords, this, 0, true);

    hotWordsGrid.setAdapter(hotwordsAdapter);
  }

  public void searchKeyword(String keyword) {
    search(keyword, true);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The bar is hidden, and the event is still passed on.
    if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.searchBarVisible)) {
      hideSearchBar();
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onBackPressed()
  {
    // The exit animation is chosen after finish() by the slide_exit extra.
    setResult(RESULT_OK);
    finish();
    boolean removeExit = getIntent().getBooleanExtra("slide_exit", false);
    if (removeExit)
      overridePendingTransition(0, R.anim.slide_out_down);
    else
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Turns off the swipe-back gesture for this screen.
    getSwipeBackLayout().setEnableGesture(false);

    setContentView(R.layout.activity_search);

    // A non-empty search_key starts a search right after the views and listeners are set up below.
    searchKey = getIntent().getStringExtra("search_key");
    firstIn = getIntent().getBooleanExtra("first_in", false);

      this.rightButton = ((Button)findViewById(R.id.btnRight));

      this.clearButton = ((ImageView)findViewById(R.id.ivClear));
      this.searchAnimBg = ((ImageView)findViewById(R.id.ivAnimBg));
      this.searchEdit = ((EditText)findViewById(R.id.etSearchKeyword));

      this.contentLayout = ((ListenResizeRelativeLayout)findViewById(R.id.rlContent));

      this.historyContainer = ((LinearLayout)findViewById(R.id.llSearchHistory));
      this.clearHistoryText = ((TextView)findViewById(R.id.tvClear));

      this.historyLayer = ((ScrollView)findViewById(R.id.svSearchHistoryLayer));
      this.historyGrid = ((GridView)findViewById(R.id.gvSearchHistory));
      this.hotWordsGrid = ((GridView)findViewById(R.id.gvSearchHotWords));
      this.suggestionsLayer = ((FrameLayout)findViewById(R.id.flSearchSuggestions));
      this.showResultText = ((TextView)findViewById(R.id.tvShowSearchResult));
      this.suggestionsList = ((ListView)findViewById(R.id.lvSearchSuggestions));
      this.resultsList = ((ListView)findViewById(R.id.lvSearchResults));

      this.noResultsLayer = ((ScrollView)findViewById(R.id.svNoSearchResults));
      this.resultHotVideoList = ((NoScrollListView)findViewById(R.id.lvSearchResultHotVideos));
      this.resultNameText = ((TextView)findViewById(R.id.tvSearchResultName));

    // Listeners and callbacks are bound before the initial search, so the text watcher is in place
    // when search sets the text.
    bindListeners();
    initHistoryAndHotWords();
    bindShowResultClick();
    bindResultsScroll();
    // search(..., false) skips hideSearchBar. The two lines after the branch then show the
    // animated background and set the title colour, whether or not a search ran.
    if (!TextUtils.isEmpty(searchKey)) {
        searchEdit.setText(searchKey);
        search(searchKey, false);
    }
    searchAnimBg.setVisibility(View.VISIBLE);
    searchEdit.setTextColor(getResources().getColor(R.color.main_text_title));

  }

  @Override
  public void onPause()
  {
    super.onPause();
    // onPageEnd here pairs with onPageStart in onResume under the same "SearchDetail" name, so the
    // analytics SDK times each visible stretch of the screen.
    MobclickAgent.onPageEnd("SearchDetail");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("SearchDetail");
  }
}
