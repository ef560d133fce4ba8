/*
 * Shows the signed-in user's own comments and lets them reply to one. onCreate builds the views
 * and gives each listener this activity, then calls loadComments if the user is logged in;
 * loadComments posts a paged request to /comment/myComments. showReplyInput stores the picked
 * comment in selectedComment and opens the bottom bar. The send key then leads to sendReply, which
 * posts to /comment/write, and hideInputBar closes the bar. The loading flag and pageIndex are
 * shared state that keep requests one at a time and in page order.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.CommentAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.view.CusPtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

public class UserCommentsActivity extends BaseActivity {

	CusPtrFrameLayout ptrLayout;

	RelativeLayout emptyView;
	private ImageView emptyIcon;
	LoadingView emptyHelper;
	//选中的评论信息
	CommentInfo selectedComment;
	private RelativeLayout bottomCommentView;
	EditText commentInput;
	/**
	 * True while the reply bar is open; hideInputBar does nothing unless it is set.
	 */
	private boolean replying;
	ListView listView;
	CommentAdapter adapter;

	/**
	 * Zero-based page sent as pageCount; it only grows when pendingPageIncrement is set at the
	 * start of a load.
	 */
	int pageIndex = 0;
	/**
	 * Set by loadComments before each request and never cleared by it, so later calls are ignored
	 * until something else resets it.
	 */
	boolean loading = false;
	private boolean pendingPageIncrement = false;
	protected boolean canReturnResult = true;

	/**
	 * Returns without a request when there is no ticket or a load is in flight. A pending
	 * increment is applied once and then cleared, so page 0 is followed by page 1. Each page asks
	 * for 15 comments, and the response goes to UserCommentsRequestCallback with the same loading
	 * view.
	 */
	void loadComments(final LoadingView loadingView) {
		if (TextUtils.isEmpty(AppInfo.getTicket())) {
			return;
		}
		if (loading) {
			return;
		}
		//需要时翻到下一页
		if (pendingPageIncrement) {
			pageIndex++;
			pendingPageIncrement = false;
		}
		loading = true;
		RequestParams2 params = new RequestParams2();
		params.put("ticket", AppInfo.getTicket());
		params.put("pageCount", pageIndex);
		params.put("pageSize", 15);
		ApiClient.request("/comment/myComments", params.build(),
				CommentsData.class, loadingView, new UserCommentsRequestCallback(this, loadingView));
	}

	/**
	 *绑定评论输入控制相关的监听事件
	 */
	private void bindCommentInput() {
		bottomCommentView = (RelativeLayout)findViewById(R.id.rlBottonCommentView);
		commentInput =  (EditText)findViewById(R.id.editCommentZone);
		// The send action plus a single-line text type gives the keyboard a send key, whose action
		// CommentEditorActionListener receives.
		commentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		commentInput.setInputType(InputType.TYPE_CLASS_TEXT);

		commentInput.setOnEditorActionListener(new CommentEditorActionListener(this));
	}

	/**
	 * Needs selectedComment set by showReplyInput first, since its commentId and videoId are read
	 * without a check; the typed text is also handed to PostCommentCallback.
	 */
	final void sendReply() {
		final String comment = commentInput.getText().toString();
		//回评论时的参数准备
		RequestParams2 params = new RequestParams2();
		params.put("commentId", selectedComment.commentId);
		params.put("videoId", selectedComment.videoId);
		params.put("content", comment);
		params.put("ticket", AppInfo.getTicket());
		ApiClient.request("/comment/write", params.build(), EmptyEntity.class, new PostCommentCallback(this, comment));
	}

	private void initViews() {
		TextView title = ((TextView) findViewById(R.id.txtCenterTitle));
		title.setText(R.string.mycomments_str);

		//返回键
		findViewById(R.id.llBackView).setOnClickListener(new CommentBackClickListener(this));
		//空view
		emptyView = (RelativeLayout) findViewById(R.id.emptyViewRoot);
		emptyView.setVisibility(View.VISIBLE);
		emptyIcon = (ImageView) findViewById(R.id.ivMsg);
		emptyHelper = new LoadingView(this, emptyView);
		emptyHelper.setOnRefreshListener(new UserCommentsRefreshListener(this));
		//评论表
		listView = (ListView) findViewById(R.id.list);
		//刷新器
		ptrLayout = (CusPtrFrameLayout) findViewById(R.id.ptrListViewLayout);
		ptrLayout.setPtrHandler(new UserCommentsPtrHandler(this));
		//listview滑动监听
		listView.setOnScrollListener(new UserCommentsScrollListener(this));
		//item点击监听
		listView.setOnItemClickListener(new UserCommentsItemClickListener(this));
	}

	/**
	 * 隐藏回复输入框
	 */
	public void hideInputBar() {
		// Guarded so a second call leaves the keyboard and layout alone; the keyboard is hidden
		// through the focused view's window token.
		if (replying) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			bottomCommentView.setVisibility(View.GONE);
			replying = false;
		}
	}

	/**
	 * 显示回复输入框
	 * @param comment
	 */
	public void showReplyInput(CommentInfo comment) {
		this.selectedComment = comment;
		replying = true;
		// The input is made focusable and focused before the bar appears, so the keyboard that
		// follows targets it.
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		// The hint is the reply prefix string followed by the comment's author and a colon.
		commentInput.setHint(getString(R.string.reply_str)+comment.commentBy + ":");
		bottomCommentView.setVisibility(View.VISIBLE);
		//软键盘显示
		InputMethodManager imm = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onBackPressed() {
		// 支持通过点击返回键来返回
		if(adapter!=null && adapter.isSelectionMode()){
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_mycomments_layout);
		initViews();
		// 监听底部评论栏的布局变化
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.rlBottonCommentView).addOnLayoutChangeListener(new CommentLayoutChangeListener(this));
		}
		bindCommentInput();
		MobclickAgent.onPageStart("UserComments");
		// The list stays hidden and the empty view shown; loadComments is given emptyHelper as its
		// loading view.
		ptrLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);


		if (AppInfo.isLoggedIn()) {
			emptyIcon.setBackgroundResource(R.drawable.ic_nocomment_msg);
			loadComments(emptyHelper);
		} else {
			// When signed out, no request is made and any adapter is dropped.
			emptyIcon.setBackgroundResource(R.drawable.ic_empty_comments);
			if (adapter != null) {
				adapter = null;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserComments");

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
