/*
 * Builds the user center screen: an account header with avatar, nickname and membership state, a
 * row of shortcut tiles, up to three latest play records, fixed setting rows and activity rows
 * sent by the server. onCreate inflates the view once and starts the pay config request. onResume
 * reloads user info, latest records and activities unless shouldRefresh was cleared by a launched
 * screen or a result. Returning screens go through onActivityResult by request code, which updates
 * isLoggedIn and userInfo and redraws with updateUserUI. After login, checkSyncData sets up an
 * offer to upload local play records and favorites. SyncHandler, SyncCallback and
 * SyncCancelListener carry that flow and share pendingSyncCount, finishedSyncCount, syncDialog and
 * the changeUserUI preference with this class.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.EditInfoActivity;
import com.rallerel.imgo.activity.FavoriteHistoryActivity;
import com.rallerel.imgo.activity.FeedBackActivity;
import com.rallerel.imgo.activity.LoginActivity;
import com.rallerel.imgo.activity.MemberCenterActivity;
import com.rallerel.imgo.activity.PlayHistoryActivity;
import com.rallerel.imgo.activity.SettingActivity;
import com.rallerel.imgo.activity.ShakeTvActivity;
import com.rallerel.imgo.activity.UserCommentsActivity;
import com.rallerel.imgo.activity.WebActivity;
import com.rallerel.imgo.adapter.CommentAdapter;
import com.rallerel.imgo.adapter.PlayRecordAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ActivitiesData;
import com.rallerel.imgo.net.entity.ActivitiesData.AcitivityInfo;
import com.rallerel.imgo.net.entity.ActivitiesData.Section;
import com.rallerel.imgo.net.entity.ConfigData;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.LastestPlayRecordData;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.SyncDataInfo.SyncFavorite;
import com.rallerel.imgo.net.entity.SyncDataInfo.SyncPlayRecord;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.entity.UserData.UserInfo;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.NoScrollListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private ImageView vipIconView; // VIP会员图标
	private ImageView avatarView; // 用户头像图标
	private TextView nameView; // 昵称
	private TextView syncView; // 去同步
	private TextView memberInfoView; // 会员信息
	private TextView memberPurchaseView; // 会员购买
	private LinearLayout relatedView;

	private PlayRecordAdapter adapter;
	RelativeLayout lastestRecordLayout; // 最新播放
	LinearLayout activitiesView; // 活动
	/**
	 * initViews replaces this with the resource array. Its length drives the tile loop, so it must
	 * not exceed the four entries of indicatorIcons and indicatorScreens.
	 */
	private String[] indicatorNames = new String[4]; // 栏目名称

	NoScrollListView recordListView; // 播放记录列表
	/**
	 * loadLastestRecords clears and refills this list in place and never reassigns it; it is
	 * handed to PlayRecordAdapter on first display.
	 */
	List<LastestPlayRecordData.LastestPlayRecordInfo> lastestRecords = new ArrayList<LastestPlayRecordData.LastestPlayRecordInfo>(); // 最新播放记录
	// 本地播放记录
	List<SyncPlayRecord> localPlayRecords;
	/**
	 * checkSyncData stores these snapshots together with localPlayRecords; SyncHandler reads them
	 * to decide which sync requests to send.
	 */
	List<SyncFavorite> localFavorites;

	String vipExpireTime; // vip到期时间
	/**
	 * Matched to indicatorNames and indicatorScreens by index, so all three arrays must stay in
	 * the same order.
	 */
	private int[] indicatorIcons = new int[] {
			R.drawable.ic_playrecord_me,
			R.drawable.ic_collection_me, R.drawable.ic_comments_me,
			R.drawable.ic_vip };
	// 收藏、评论打开各自的页面，其余栏目打开网页
	private Class<?>[] indicatorScreens = new Class<?>[] { WebActivity.class,
			FavoriteHistoryActivity.class, UserCommentsActivity.class,
			WebActivity.class };
	/**
	 * Re-read from AppInfo on every resume and in several results; updateUserUI picks its branch
	 * from this flag.
	 */
	boolean isLoggedIn = false;
	UserInfo userInfo = new UserInfo(); // 用户信息
	boolean userInfoEditable = false; // 是否可以编辑用户图片信息
	String memberCenterUrl; // 会员中心地址
	/**
	 * Cleared before opening another screen, or on any RESULT_OK result, so the following onResume
	 * skips the reload once; that onResume then sets it back to true.
	 */
	boolean shouldRefresh = true; // 是否刷新页面
	/**
	 * Incremented by SyncHandler once per request sent, so it is 0, 1 or 2; SyncCallback.onFinish
	 * resets it and finishedSyncCount to 0 when it closes the dialog.
	 */
	int pendingSyncCount = 0;// 同步数量
	int finishedSyncCount; // 实际已经完成同步的数量
	Dialog syncDialog; // 同步等待窗

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
	 * message 99 starts the sync.
	 */
	Handler handler = new SyncHandler(MeFragment.this);

	/**
	 * Set only by result 201, so that the next requestUserInfo answer also redraws the header and
	 * then clears the flag.
	 */
	boolean needRefreshUserInfo = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Inflated once per fragment instance, so the same view and its lookups survive every
        // onCreateView call.
        rootView = View.inflate(getActivity(), R.layout.fragment_newme, null);
		initViews();
		requestPayConfig();
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A View can have only one parent. When the fragment view is recreated, the kept rootView
        // is detached from its old container first, because adding a view that still has a parent
        // throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);  
        }  
        return rootView;
    }

	/**
	 * 添加用户中心指示栏
	 * 
	 * @param index
	 * @param name
	 * @param iconId
	 */
	private void addIndicatorView(int index, String name, int iconId) {
		// Inflates one tile and gives it weight 1, so all tiles split the space in relatedView
		// equally. Its click opens indicatorScreens[index] with the url AppInfo returns for that
		// index.
		View itemView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_indicator_view_me, null);
		RelativeLayout rlIndicatorView = (RelativeLayout) itemView
				.findViewById(R.id.rlIndicatorView);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		rlIndicatorView.setLayoutParams(layoutParam);

		ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivItemIcon);
		ivIcon.setImageResource(iconId);

		TextView txtName = (TextView) itemView.findViewById(R.id.tvItemName);
		txtName.setText(name);
		relatedView.addView(itemView);
		final int finalIndex = index;
		rlIndicatorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppInfo.isFastDoubleClick()) {
					Intent intent = new Intent(getActivity(), indicatorScreens[finalIndex]);
					intent.putExtra("url", AppInfo.getMyRelatedUrl(finalIndex));
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Runs from onCreate after rootView is inflated; it looks up each view once and wires clicks
	 * to this fragment's onClick.
	 */
	private void initViews() {
		rootView.findViewById(R.id.rlInfoView).setOnClickListener(this);
		avatarView = (ImageView) rootView.findViewById(R.id.ivUserHead);
		vipIconView = (ImageView) rootView.findViewById(R.id.ivVipIcon); // vip图标
		nameView = (TextView) rootView.findViewById(R.id.txtName);
		syncView = (TextView) rootView.findViewById(R.id.txtSynchronous);
		memberInfoView = (TextView) rootView.findViewById(R.id.txtMemBerInfo);
		memberPurchaseView = (TextView) rootView
				.findViewById(R.id.txtMemberPurchase);
		memberPurchaseView.setOnClickListener(this);
		relatedView = (LinearLayout) rootView
				.findViewById(R.id.llRelatedMeView);

		// 播放记录、收藏、评论、观影劵
		this.indicatorNames = getActivity().getResources().getStringArray(
				R.array.indicator_me_arr);
		// The same i indexes indicatorIcons, so a resource array with more than four names would
		// run past the icon and screen arrays.
		for (int i = 0; i < this.indicatorNames.length; i++) {
			addIndicatorView(i, this.indicatorNames[i], indicatorIcons[i]);
		}

		/** 最近播放记录 */
		recordListView = (NoScrollListView) rootView
				.findViewById(R.id.lsvLastedRecordView);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 条目点击暂不处理
			}
		});

		// 最新播放
		lastestRecordLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlLastestRecordView);
		lastestRecordLayout.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParam2 = (LinearLayout.LayoutParams) lastestRecordLayout
				.getLayoutParams();
		// The height is 0.140625 of the screen width; on a 1080 px wide screen that gives 151.875,
		// truncated to 151 px.
		layoutParam2.height = (int) (ScreenUtils.getScreenWidth() * 0.140625f);
		lastestRecordLayout.setLayoutParams(layoutParam2);

		// 设置
		RelativeLayout rlSettingView = (RelativeLayout) rootView
				.findViewById(R.id.rlSettingView);
		rlSettingView.setOnClickListener(this);

		// 意见反馈
		RelativeLayout rlFeedbackView = (RelativeLayout) rootView
				.findViewById(R.id.rlFeedbackView);
		rlFeedbackView.setOnClickListener(this);

		// 摇一摇
		RelativeLayout rlShakeView = (RelativeLayout) rootView
				.findViewById(R.id.rlShakeView);
		rlShakeView.setOnClickListener(this);

		RelativeLayout rlWalletView = (RelativeLayout) rootView
				.findViewById(R.id.rlWalletView);
		rlWalletView.setOnClickListener(this);

		// The four fixed rows share one LayoutParams instance with the same height rule as the
		// latest record row.
		int mParamHeight = (int) (ScreenUtils.getScreenWidth() * 0.140625f);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mParamHeight);
		rlFeedbackView.setLayoutParams(layoutParam);
		rlSettingView.setLayoutParams(layoutParam);
		rlShakeView.setLayoutParams(layoutParam);
		rlWalletView.setLayoutParams(layoutParam);
		
		// showActivities fills this container later, once requestActivities gets a non-empty
		// answer.
		activitiesView = (LinearLayout) rootView.findViewById(R.id.llActivitiesView);

	}

	/**
	 * 显示最近播放记录
	 */
	protected void updateLastestRecordView() {
		// With no records, both the latest record header row and the list are hidden.
		if (null == lastestRecords || lastestRecords.isEmpty()) {
			lastestRecordLayout.setVisibility(View.GONE);
			recordListView.setVisibility(View.GONE);
		} else {
			lastestRecordLayout.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.VISIBLE);
			// The adapter is built on the first non-empty display and reused after that. Later
			// calls only notify it, because loadLastestRecords changes lastestRecords in place.
			if (null == adapter) {
				Logger.debug(MeFragment.class, "--------初始化adapter-----");
				adapter = new PlayRecordAdapter(getActivity(), lastestRecords);
				recordListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A second tap inside AppInfo's fast double click window is dropped for every view handled
		// here.
		if (AppInfo.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.rlSettingView: // 设置
			shouldRefresh = false;
			// Request code 55 makes onActivityResult re-read the login state and redraw the header
			// and records.
			startActivityForResult(new Intent(getActivity(),
					SettingActivity.class), 55);
			break;
		case R.id.rlFeedbackView: // 意见反馈
			shouldRefresh = false;
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;

		case R.id.rlInfoView: // 用户头像及基础信息
			shouldRefresh = false;
			// When logged out, the header opens login with request code 31; after login the header
			// opens profile editing.
			if (!isLoggedIn) {
				startActivityForResult(
						new Intent(getActivity(), LoginActivity.class), 31);
			} else {
				// userInfoEditable becomes true after a login result (31 or 35) or when
				// requestUserInfo's answer arrives, and is reset to false on a refreshing resume
				// while logged in.
				if (userInfoEditable) { // 可编辑用户信息

					Intent intent = new Intent(getActivity(),
							EditInfoActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("user", userInfo);
					intent.putExtras(b);
					// The 333 result reads isChangeHead and headPathAvatar from the returned
					// extras.
					startActivityForResult(intent, 333);

				} else {
					return;
				}
			}
			break;
		case R.id.txtMemberPurchase:// 会员购买
			if (!TextUtils.isEmpty(memberCenterUrl)) {
				MemberCenterActivity.start(getActivity(), memberCenterUrl);
			}
			break;
		case R.id.rlShakeView: // 摇一摇
			shouldRefresh = false;
			startActivity(new Intent(getActivity(), ShakeTvActivity.class));
			break;
		case R.id.rlLastestRecordView:// 最近播放历史
			// This case and the purchase button leave shouldRefresh set, so the screen reloads
			// fully when the user returns.
			Intent intent = new Intent(getActivity(), PlayHistoryActivity.class);
			intent.putExtra("isEdit", false);
			intent.putExtra("enterPath", "usercenter");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(MeFragment.class, "requestCode===" + requestCode
				+ ",resultCode=" + resultCode);
		// Only RESULT_OK results act. Each case does its own redraw and clears shouldRefresh, so
		// the onResume that follows skips the full reload.
		if (resultCode == Activity.RESULT_OK) {
			shouldRefresh = false;
			switch (requestCode) {
			case 55: // 设置页面返回
				// Settings may change the login state, so it is read again, the cached user info
				// is dropped, and the header and records are redrawn.
				isLoggedIn = AppInfo.isLoggedIn();
				userInfo = null;
				updateUserUI();
				loadLastestRecords();
				break;
			case 333: // 更改头像
				// Expects the returned Intent to carry extras; headPathAvatar is a local file path
				// that is decoded into the new avatar.
				boolean isChange = data.getExtras().getBoolean("isChangeHead");
				if (isChange) {
					String headPathAvatar = data.getExtras().getString(
							"headPathAvatar");
					if (!TextUtils.isEmpty(headPathAvatar)) {
						Bitmap bitmap = BitmapFactory
								.decodeFile(headPathAvatar);
						// The corner radius is half the avatar height, which rounds a square image
						// into a circle; for example, a height of 120 px gives a radius of 60.
						Drawable drawable = new RoundedDrawable(bitmap,
								avatarView.getLayoutParams().height / 2, 0);
						avatarView.setImageDrawable(drawable);
					}
				}
				userInfo = null;
				// The nickname is re-read from the stored user info, which the edit screen may
				// have changed.
				userInfo = AppInfo.getUserInfo(); // 从配置文件中读信息
				nameView.setText(userInfo.nickname);

				break;
			case 36: // 查看观影劵回调
				// The header is rebuilt and the sync check runs only when the login state differs
				// from the cached flag; the records reload in every case.
				if (isLoggedIn != AppInfo.isLoggedIn()) {
					isLoggedIn = true;
					userInfo = AppInfo.getUserInfo();// 从配置文件中读信息
					updateUserUI();
					checkSyncData(); // 检查同步数据
				}
				loadLastestRecords();
				break;
			case 31:
			case 35: // 登录跳转回调
				isLoggedIn = AppInfo.isLoggedIn();
				// Editing is allowed right after login, without waiting for requestUserInfo.
				userInfoEditable = true;
				userInfo = AppInfo.getUserInfo();// 从配置文件中读信息
				updateUserUI();
				// changeUserUI defaults to true and is set to false once the sync offer is
				// settled, so checkSyncData keeps running only until then.
				if (PrefUtil.getBoolean("changeUserUI", true) && isLoggedIn) {
					Logger.debug(MeFragment.class, "// ----------同步数据--------");
					checkSyncData();
				}
				break;
			case 201: // 微信登录返回后个人信息再次请求
				isLoggedIn = AppInfo.isLoggedIn();
				// This flag makes the requestUserInfo answer redraw the header.
				needRefreshUserInfo = true;
				requestUserInfo();
				loadLastestRecords();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login state is read on every resume, even when the refresh is skipped.
		isLoggedIn = AppInfo.isLoggedIn();
		Logger.debug(BottomDialogHost.class, "isNeedResresh----" + shouldRefresh);
		if (shouldRefresh) {
			if (isLoggedIn) {
				// The header is drawn first from stored info; editing is then blocked until
				// requestUserInfo brings fresh data.
				userInfo = AppInfo.getUserInfo(); // 从配置文件中读信息
				if (null != userInfo) {
					updateUserUI();
				}
				userInfoEditable = false;
				requestUserInfo();
				if (PrefUtil.getBoolean("changeUserUI", true) && isLoggedIn) {
					Logger.debug(MeFragment.class, "// ----------同步数据--------");
					checkSyncData();
				}
			}
			// Records and activities reload whether or not the user is logged in.
			loadLastestRecords();
			requestActivities(); // 获取活动数据
			
		} else {
			// A skipped refresh is used up once, so the next resume refreshes again.
			shouldRefresh = true;
		}
	}

	/**
	 * 获取最新播放历史记录
	 */
	final void loadLastestRecords() {
		Logger.debug(MeFragment.class, "获取最新播放记录");
		// When logged in, records come from the server by ticket; otherwise they come from the
		// local store. Both paths keep at most the first three, so five entries leave indices 0 to
		// 2.
		if (AppInfo.isLoggedIn()) {
			RequestParams2 params = new RequestParams2();
			params.put("ticket", AppInfo.getTicket());
			ApiClient.request("/user/lastestPlayHistory", params.build(),
					LastestPlayRecordData.class, new JsonCallback() {

						@Override
						public void onSuccess(JsonEntity result) {
							LastestPlayRecordData recordData = (LastestPlayRecordData) result;
							// The list is cleared only when the answer arrives, so old rows stay
							// until then. A null or empty answer leaves the list empty and hides
							// the views.
							lastestRecords.clear();
							List<LastestPlayRecordData.LastestPlayRecordInfo> list = recordData.lastestPlayHistory;
							if (null != list && !list.isEmpty()) {
								if (list.size() > 3) {
									lastestRecords.addAll(list.subList(0, 3)); // 保留三条数据
								} else {
									lastestRecords.addAll(list);
								}
							}
							updateLastestRecordView();
						}
					});
		} else {
			Logger.debug(PlayHistoryListFragment.class, "获取本地记录-----");
			if (null != lastestRecords && !lastestRecords.isEmpty()) {
				lastestRecords.clear();
			}
			List<LastestPlayRecordData.LastestPlayRecordInfo> list = PlayRecord
					.localLastestList();
			if (null != list && !list.isEmpty()) {
				if (list.size() > 3) {
					lastestRecords.addAll(list.subList(0, 3)); // 保留三条本地数据
				} else {
					lastestRecords.addAll(list);
				}
			}
			updateLastestRecordView();
		}
	}

	/**
	 * 获取会员购买配置
	 */
	private void requestPayConfig() {
		// Runs once, from onCreate. updateUserUI can later override the visibility set here: it
		// shows the button for logged-in users with vipInfo and hides it when logged out.
		ApiClient.request("/user/payConfig", ConfigData.class, new JsonCallback() {
			@Override
			public void onSuccess(JsonEntity result) {
				memberCenterUrl = ((ConfigData) result).data.redirectUrl;
				// An empty redirectUrl hides the purchase button; a tap on it is also ignored while the
				// URL is empty.
				if (TextUtils.isEmpty(memberCenterUrl)) {
					memberPurchaseView.setVisibility(View.GONE);
				} else {
					memberPurchaseView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		String ticket = AppInfo.getTicket();
		// Without a ticket no request is made, and the header is redrawn from the current state.
		if (!TextUtils.isEmpty(ticket)) {
			RequestParams2 params = new RequestParams2();
			params.put("ticket", ticket);
			params.put("osType", "android");
			params.put("appVersion", AppInfo.getAppVersion());
			ApiClient.request("/user/getUserInfo", params.build(), UserData.class,
					new JsonCallback() {
						@Override
						public void onSuccess(JsonEntity result) {
							// 成功获取到用户信息
							UserData data = (UserData) result;
							if (null != data && null != data.data) {
								// The answer replaces userInfo and enables editing; the header is
								// redrawn only after a 201 result.
								userInfo = data.data;
								userInfoEditable = true;
								if (needRefreshUserInfo) {
									updateUserUI(); // 需要刷新用户UI
									needRefreshUserInfo = false;
								}
							}
						}
					});
		} else {
			updateUserUI();
		}
	}

	/**
	 * 请求活动
	 */
	private void requestActivities() {
		ApiClient.request("/user/getActivity", RequestParams2.createParams(), ActivitiesData.class,
				new JsonCallback() {
					@Override
					public void onSuccess(JsonEntity result) {
						// 成功获取到活动数据
						ActivitiesData data = (ActivitiesData) result;
						// Old rows are removed only when a non-empty list arrives, so each resume
						// replaces the rows instead of appending them. A null or empty answer
						// keeps the previous rows.
						if (null != data && null != data.info) {
							if (!data.info.isEmpty()) {
								activitiesView.removeAllViews();
								
								showActivities(data.info);
							}
						}
					}
				});
	}

	/**
	 * 更新用户信息
	 */
	final void updateUserUI() {
		// Reset on each call and filled only for VIP users. The logged-in branch reads userInfo
		// fields, so callers must have userInfo set.
		vipExpireTime = "";
		if (isLoggedIn) {
			syncView.setVisibility(View.GONE);
			nameView.setText(userInfo.nickname);
			ImageLoader
					.loadImage(R.drawable.head_default_4, avatarView, userInfo.avatar);

			// With no vipInfo, the VIP icon, member info and purchase button keep whatever state
			// they had before.
			if (null != userInfo.vipInfo) {
				if (1 == userInfo.vipInfo.showVipIcon) {
					vipIconView.setVisibility(View.VISIBLE);
				} else {
					vipIconView.setVisibility(View.GONE);
				}
				memberPurchaseView.setVisibility(View.VISIBLE);

				if (userInfo.isVip == 1) {// 是Vip
					memberInfoView.setVisibility(View.VISIBLE);
					vipExpireTime = userInfo.vipExpiretime;
					if (!TextUtils.isEmpty(vipExpireTime)) {
						memberInfoView.setText(vipExpireTime);
					} else {
						memberInfoView.setText("");
					}
					ImageLoader.loadImage(0, vipIconView, userInfo.vipInfo.vipIcon);
					// For a VIP user, isRenew 1 turns the purchase button into a renewal button;
					// any other value hides it.
					if (1 == userInfo.isRenew) {// 是否可续费，1可以续费，0不可以续费
						memberPurchaseView.setText(R.string.renewals_str); // 续费
					} else {
						memberPurchaseView.setVisibility(View.GONE);
					}

				} else {// 不是Vip--显示开通会员信息
					memberPurchaseView.setText(R.string.open_membership_str);
					ImageLoader.loadImage(0, vipIconView, userInfo.vipInfo.notVipIcon);
				}
			}

		} else {
			memberInfoView.setVisibility(View.GONE);
			memberPurchaseView.setVisibility(View.GONE);
			syncView.setVisibility(View.VISIBLE);
			avatarView.setImageResource(R.drawable.head_default_4);
			vipIconView.setVisibility(View.GONE);
			nameView.setText(R.string.clickLogin_str);
		}
	}

	/**
	 * 检查是否有数据能同步
	 */
	private void checkSyncData() {
		// The snapshots go into fields for SyncHandler. Only when both lists are empty or null is
		// there nothing to sync: the records reload and the flag is cleared, so later resumes and
		// logins skip the check.
		localPlayRecords = PlayRecord.getLocalPlayRecordList();
		localFavorites = Favorite.getSyncFavoriteList();
		if (localPlayRecords == null || localPlayRecords.size() == 0) {
			if (localFavorites == null || localFavorites.size() == 0) {
				loadLastestRecords();
				PrefUtil.putBoolean("changeUserUI", false);
				return;
			}
		}

		// The left button hands off to SyncCancelListener. The right button clears the flag and
		// posts message 99, so SyncHandler starts the upload on the handler's thread.
		final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
		dialog.setContent(R.string.sync_msg);
		dialog.setLeftButton(R.string.sync_no_str, new SyncCancelListener(
				MeFragment.this, dialog));
		dialog.setRightButton(R.string.sync_str, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrefUtil.putBoolean("changeUserUI", false);
				handler.sendEmptyMessage(99); // 开始同步
				dialog.dismiss();
			}
		});
	}

	/**
	 * 同步指定类别的数据
	 * 
	 * @param type
	 *            同步类别,可同步的有,playhistory或favorite
	 */
	protected void syncData(String type) {
		// Posts the local list of one type as fastjson text, with the ticket and the uid, so
		// userInfo must be non-null. Any type other than playhistory sends favorites. The list is
		// read again here rather than taken from the snapshot fields, and SyncCallback handles the
		// answer and the dialog count.
		RequestParams2 params = new RequestParams2();
		params.put("ticket", AppInfo.getTicket());
		params.put("type", type);
		params.put("uid", userInfo.uid);
		if (type.equals("playhistory")) {
			params.put("list", JSON.toJSONString(PlayRecord.getLocalPlayRecordList()));
		} else {
			params.put("list", JSON.toJSONString(Favorite.getSyncFavoriteList()));
		}
		ApiClient.post("/user/sync", params.build(),
				EmptyEntity.class, new SyncCallback(MeFragment.this,type));
	}


	/**
	 * 显示活动
	 * @param info
	 */
	protected void showActivities(List<AcitivityInfo> info) {
		// Uses the same height rule as the fixed rows. Each group becomes its own vertical
		// LinearLayout, separated from the one above by a 15 dp top margin.
		int mParamHeight = (int) (ScreenUtils.getScreenWidth() * 0.140625f); // 计算条目高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mParamHeight);
		
		activitiesView.setVisibility(View.VISIBLE);
		
		for (int k = 0; k < info.size(); k++) {
			LinearLayout llActs = new LinearLayout(getActivity());
			llActs.setOrientation(LinearLayout.VERTICAL);
			int size = info.get(k).section.size();
			for (int i = 0; i < size; i++) {
				// isMargin is true for every section but the last, and isFirst only for the first.
				// For example, three sections get (true, true), (true, false) and (false, false).
				boolean isMargin = i < (size - 1) ? true : false;
				boolean isFirst = i > 0 ?  false : true;
				Logger.debug(MeFragment.class, "size=" + size + ",isMargin=" + isMargin);
				View view = createActivityView(isMargin, isFirst, info.get(k).section.get(i));
				llActs.addView(view, params);
			}
			activitiesView.addView(llActs);
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, ScreenUtils.dpToPx(15), 0, 0);
			llActs.setLayoutParams(params2);
		}
	}

	/**
	 * 创建活动view
	 * @param isMargin
	 * @param isFirst
	 * @param section
	 * @return
	 */
	private View createActivityView(boolean isMargin, boolean isFirst, Section section) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.usercenter_rectangle_view, null);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		View topline = view.findViewById(R.id.viewTopLine);
		View bottomline = view.findViewById(R.id.viewBottomLine);

		// 是否显示topline
		topline.setVisibility(View.VISIBLE);
		// 文本图标
		txtTitle.setText(section.title);
		// With no image URL, types 0 and 1 get a bundled icon and other types get none. With a
		// URL, the icon loads asynchronously into the title.
		if (TextUtils.isEmpty(section.imageURL)) {
			if (section.type == 0 || section.type == 1) {
				int res = section.type == 0 ? R.drawable.ic_activity : R.drawable.ic_flow;
				CommentAdapter.setSourceIcon(getActivity(), txtTitle, res);
			}
		} else {
			ImageLoader.loadImage(0, section.imageURL, new TitleIconLoadingListener(this,txtTitle));
		}
		 
		// 是否显示bottomline
		bottomline.setVisibility(View.VISIBLE);
		// The bottom line starts 45 dp in on every row but the last, which stays full width. Only
		// the first row keeps its top line, so each group has a single top border.
		if (isMargin) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomline.getLayoutParams();
			lp.setMargins( ScreenUtils.dpToPx(45), 0, 0, 0);
			bottomline.setLayoutParams(lp);
		}
		
		if (!isFirst) {
			topline.setVisibility(View.GONE);
		}
		
		// Taps are handled by ActivityItemClickListener, which opens this section's weburl.
		view.findViewById(R.id.rlRootRectangle).setOnClickListener( new ActivityItemClickListener(MeFragment.this, section) );
		
		return view;
	}

}
