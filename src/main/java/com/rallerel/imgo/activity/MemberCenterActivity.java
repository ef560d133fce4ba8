/*
 * Builds the member center screen and drives the purchase round trip. start stores the pay URL in
 * preferences under "redirectUrl" and puts the saved VIP expiry time in the "member_validaty"
 * extra. onCreate reads both back, lays out the rows and requests the media library and the
 * coupons; it requests the pay config only when the pay URL or banner picture URL is not yet
 * stored. startPayWeb opens the pay page with request code 201. A RESULT_OK for that code reloads
 * user info and coupons and sets hasPurchased, so a later back press returns RESULT_OK to the
 * caller.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.CommentAdapter;
import com.rallerel.imgo.adapter.LibrariesAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.ConfigData;
import com.rallerel.imgo.net.entity.MemberLibrariesData;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.NoScrollListView;

/**
 * 会员中心
 */
public class MemberCenterActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout validatyInfoView, relatedInfoView, librariesTitleView;
    NoScrollListView librariesList;
    LibrariesAdapter librariesAdapter;
	int memberType;
	String memberValidaty, validaty;
	MemberRelatedInfoData relatedInfo;
    boolean isLoading = false;
    private LoadingView loadingHelper;

    public String vipTip;
    public String title, redirectUrl;

    Button openMemberButton;//开通会员按钮

    ImageView benefitsImage;//会员广告图
    
    /**
     * Set only after the pay page returns RESULT_OK; onBackPressed turns it into RESULT_OK for
     * whoever opened this screen.
     */
    private boolean hasPurchased = false;

    /**
     * 会员相关信息项目布局
     */
    final View createRectangleView(int section){
    	// Inflates one clickable row whose content depends on section: 0 is the expiry row with a
    	// renew label, 1 is viewing coupons, 2 is order records with its top divider hidden, and 3
    	// is the media library with a view-all label. For any other value the row keeps the texts
    	// it was inflated with.
    	View rectangle = getLayoutInflater().inflate(R.layout.usercenter_rectangle_view, null);
    	TextView txtTitle = (TextView)rectangle.findViewById(R.id.txtTitle);
    	TextView txtInfo = (TextView)rectangle.findViewById(R.id.txtInfo);
    	View topLine = rectangle.findViewById(R.id.viewTopLine);
    	View bottomLine = rectangle.findViewById(R.id.viewBottomLine);
		topLine.setVisibility(View.VISIBLE);
    	if(0 == section){
    		//会员有效期
    		txtTitle.setText(memberValidaty);
    		CommentAdapter.setSourceIcon(this, txtTitle, R.drawable.ic_vipsmall);
    		txtInfo.setText(R.string.renew_str);
    	}else if(1 == section){
    		txtTitle.setText(getResources().getString(R.string.membercenter_viewingcoupons));
    		CommentAdapter.setSourceIcon(this, txtTitle, R.drawable.ic_member_viewingcoupons);
    	}else if(2 == section){
    		//订单记录
        	topLine.setVisibility(View.GONE);
        	txtTitle.setText(getResources().getString(R.string.membercenter_order));
        	CommentAdapter.setSourceIcon(this, txtTitle, R.drawable.ic_member_order);
    	}else if(3 == section){
    		//我的媒资库
        	topLine.setVisibility(View.VISIBLE);
        	txtTitle.setText(getResources().getString(R.string.membercenter_libraries));
        	CommentAdapter.setSourceIcon(this, txtTitle, R.drawable.ic_member_libraries);
    		txtInfo.setText(R.string.membercenter_viewall);
    	}
    	// Sections 1 and 3 show the bottom divider inset 45 dp from the left; sections 0 and 2
    	// keep the divider visibility from the layout.
    	if(1 == section|| 3 == section){
    		bottomLine.setVisibility(View.VISIBLE);
    		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams)bottomLine.getLayoutParams();
    		mLayoutParams.setMargins(ScreenUtils.dpToPx(45f), 0, 0, 0);
    		bottomLine.setLayoutParams(mLayoutParams);
    	}
    	// The row root forwards clicks to MemberItemClickListener, tagged with the same section
    	// number used above.
    	rectangle.findViewById(R.id.rlRootRectangle).setOnClickListener(new MemberItemClickListener(this, section));
    	return rectangle;
    }

    private void loadPayConfig(){
        // Sent without parameters, and PicConfigCallback receives this activity. onCreate calls
        // this only when the pay URL or banner picture URL is missing from preferences.
        ApiClient.request("/user/payConfig", ConfigData.class, new PicConfigCallback(this));
    }

    /**
     * Opens the pay page in WebActivity with iapType=VIPOnly added to the URL. Request code 201 is
     * the code that onActivityResult, here and in MemberRelatedInfoListActivity, checks to refresh
     * after a purchase.
     */
    public static void startPayWeb(Context c, String payUrl){
        RequestParams2 params = new RequestParams2();
        params.put("iapType", "VIPOnly");
        StringBuilder builder = new StringBuilder(payUrl);
        // A "?" is always appended, so payUrl should not already carry a query string.
        builder.append("?");
        builder.append(params.build().toString());
        Intent intent = new Intent(c, WebActivity.class);
        // c must be an Activity because it is cast for startActivityForResult; any other Context
        // throws ClassCastException.
        intent.putExtra("url", builder.toString());
        ((Activity)c).startActivityForResult(intent, 201);
    }
    /**
     * 打开会员中心，payUrl 为购买页地址；会员有效期取自已保存的用户信息
     */
    public static void start(Context c, String payUrl){
        // The pay URL is saved before launching because onCreate reads it back from preferences,
        // not from the intent.
        PrefUtil.putString("redirectUrl", payUrl);
        Intent intent = new Intent(c, MemberCenterActivity.class);
        UserData.UserInfo user = AppInfo.getUserInfo();
        // Without a saved user no expiry extra is set, so the screen shows the open-member button
        // instead of the expiry row.
        if(null != user){
            intent.putExtra("member_validaty", user.vipExpiretime);
        }
        c.startActivity(intent);
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo()
    {
        // No request is made when no ticket is stored, so a logged-out user triggers nothing.
        if (!TextUtils.isEmpty(AppInfo.getTicket()))
        {
            RequestParams2 params = new RequestParams2();
            params.put("ticket", AppInfo.getTicket());
            params.put("osType", "android");
            params.put("appVersion", AppInfo.getAppVersion());
            ApiClient.request("/user/getUserInfo", params.build(), UserData.class, new MemberUserInfoCallback(this));
        }
    }

    /**
     * 获取观片券列表
     */
    private void loadCouponList(){
    	// Unlike loadUserInfo, this sends the ticket without checking that one is stored.
    	RequestParams2 params = new RequestParams2();
        params.put("ticket", AppInfo.getTicket());
        ApiClient.request("/user/couponList", params.build(), MemberRelatedInfoData.class, new MemberTicketCallback(this));
    }
    
    /**
     * 获取媒资库
     */
    private void loadLibraries(){
    	// Sends null parameters; MemberLibrariesCallback receives this activity.
    	ApiClient.request("/user/getLibraries", null, MemberLibrariesData.class, loadingHelper, new MemberLibrariesCallback(this));
    }
    
	private void initViews() {

		((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.membercenter_str);
		findViewById(R.id.llBackView).setOnClickListener(this);
        benefitsImage = (ImageView)findViewById(R.id.ivBenefitsMember);
		LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams)benefitsImage.getLayoutParams();
		// The banner height is 15/32 of the screen width: a width of 1080 gives 1080 * 15 / 32 =
		// 506 after integer division.
		imageLayoutParams.height = ScreenUtils.getScreenWidth() * 15 / 32;
		benefitsImage.setLayoutParams(imageLayoutParams);
		
		openMemberButton = (Button) findViewById(R.id.btnOpenMember);
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)openMemberButton.getLayoutParams();
		// The button height is two fifteenths of the width minus 60: at 1080 that is 1020 * 2 / 15
		// = 136.
		buttonLayoutParams.height = (ScreenUtils.getScreenWidth() - 60) * 2 / 15;
		openMemberButton.setLayoutParams(buttonLayoutParams);
		openMemberButton.setOnClickListener(this);
		
		validatyInfoView = (LinearLayout) findViewById(R.id.llMemberValidatyInfoView);
		validatyInfoView.setOnClickListener(this);
		// Every rectangle row below shares this height, width * 4.5 / 32; a width of 1080 gives
		// 151.875, which the int cast cuts to 151.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth() * 4.5f / 32));
		// memberValidaty must be read before createRectangleView(0), which uses it as the expiry
		// row's title.
		memberValidaty = getIntent().getStringExtra("member_validaty");
		validatyInfoView.addView(createRectangleView(0),params);

        // An empty or absent expiry shows the open-member button and hides the expiry row;
        // otherwise the reverse, so exactly one of the two is visible.
        if(TextUtils.isEmpty(memberValidaty)){
            openMemberButton.setVisibility(View.VISIBLE);
            validatyInfoView.setVisibility(View.GONE);
        }else{
            validatyInfoView.setVisibility(View.VISIBLE);
            openMemberButton.setVisibility(View.GONE);
        }

        relatedInfoView = (LinearLayout) findViewById(R.id.llMemberRelatedInfoView);
        // The related-info block gets the coupon row and then the order row; section 3 is not
        // added anywhere in this class.
        relatedInfoView.addView(createRectangleView(1),params);
        relatedInfoView.addView(createRectangleView(2),params);
        librariesTitleView = (LinearLayout)findViewById(R.id.llMemberLibrariesTitleView);
        librariesList = (NoScrollListView) findViewById(android.R.id.list);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(MemberCenterActivity.class,"requestCode="+requestCode+"resultCode=="+resultCode);
        // Only RESULT_OK with request code 201, the code startPayWeb uses, triggers a refresh;
        // every other result is ignored.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case 201:
                    loadUserInfo();
                    loadCouponList();
                    hasPurchased = true;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller only if a purchase came back during this visit.
        if(hasPurchased){
            Logger.debug(MemberCenterActivity.class, "----进来了0-----");
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOpenMember:// 点击开通vip 会员打开支付页面
            // With no stored pay URL the tap does nothing.
            if(!TextUtils.isEmpty(redirectUrl)){
                startPayWeb(this, redirectUrl);
            }
			break;
		case R.id.llBackView:
            // The back view goes through onBackPressed so the purchase result is still reported.
            onBackPressed();
			break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menbercenter);
        // initViews must run first: it assigns benefitsImage and reads the expiry extra used
        // below.
        initViews();

        loadLibraries();

        redirectUrl = PrefUtil.getString("redirectUrl", "");
        String picurl = PrefUtil.getString("picUrl");
        if(!TextUtils.isEmpty(picurl)){
            ImageLoader.loadImage(0, benefitsImage, picurl);
        }
        // The pay config is requested when either value is missing, not only the pay URL.
        if(TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(picurl)){
            loadPayConfig();
        }
        // 每次进来都刷新优惠券
        loadCouponList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
