/*
 * Shows one of two lists, chosen by the "type" extra: 1 gives the coupon list with a header and
 * renew bar, and any other value gives order records with both hidden. In coupon mode, a data
 * object passed as the "entity" extra is shown at once, and the network is used only when none was
 * passed. Order records are always requested. When the pay page returns RESULT_OK with code 201 in
 * coupon mode, coupons and user info reload and refreshed is set, so a back press returns
 * RESULT_OK.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.RelatedInfoAdapter;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.MemberRelatedInfoData;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.view.NoScrollListView;

/**
 * VIP信息列表，订单和优惠券
 */
public class MemberRelatedInfoListActivity extends BaseActivity implements View.OnClickListener{
    int type = 0;//1 优惠券列表，否则订单记录列表

    NoScrollListView orderList;
    LoadingView loadingHelper;
    TextView viewingCouponsNum, lastExpirationDate, renewalsButton, memberTitle;
    private TextView centerTitle;
    RelativeLayout renewalLayout;
    LinearLayout headView;

    String validaty;

    MemberRelatedInfoData info;
    RelatedInfoAdapter couponAdapter;
    private RelativeLayout loadingView;
    /**
     * Set after a reload that follows a purchase; onBackPressed turns it into RESULT_OK for the
     * caller.
     */
    private boolean refreshed = false;

    private String redirectUrl;

    private void initViews() {
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        findViewById(R.id.llBackView).setOnClickListener(this);
        renewalsButton = (TextView)findViewById(R.id.txtRenewalsMember);
        renewalsButton.setOnClickListener(this);
        memberTitle = (TextView)findViewById(R.id.txtMemberTitle);
        viewingCouponsNum = (TextView)findViewById(R.id.txtViewingcouponsNum);
        lastExpirationDate = (TextView)findViewById(R.id.txtLastedExpirationDate);
        headView = (LinearLayout)findViewById(R.id.llHeadView);
        renewalLayout = (RelativeLayout)findViewById(R.id.rlRenewal);
        orderList = (NoScrollListView) findViewById(android.R.id.list);
        centerTitle = (TextView)findViewById(R.id.txtCenterTitle);

        // The loading helper wraps the loadingView layout and must exist before either load call
        // below, since both use it.
        loadingHelper = new LoadingView(this ,loadingView);
        ((ScrollView)findViewById(R.id.scrollview)).smoothScrollTo(0, 0);

        if(type == 1){//优惠券列表
            // No expiry date means no membership yet, so the button and title offer opening
            // instead of renewal.
            if(TextUtils.isEmpty(validaty)){
                renewalsButton.setText(R.string.openBtn_str);
                memberTitle.setText(R.string.open_viewingcoupons_str);
            }else{
                renewalsButton.setText(R.string.renewals_str);
                memberTitle.setText(R.string.renewlas_viewingcoupons_str);
            }
            centerTitle.setText(R.string.membercenter_viewingcoupons);

            // Without a passed entity the coupon data is fetched; with one, the header and list
            // are filled without any request.
            if(null == info){
                loadCouponList();
            }else{
                // Prefixing "" turns the count into a string; passing a bare int to setText would
                // treat it as a string resource id.
                viewingCouponsNum.setText(""+info.data.ticketCount);
                // An empty last-expiry time shows the empty-coupons message instead of a date.
                if(TextUtils.isEmpty(info.data.lastExpirdTime)){
                    lastExpirationDate.setText(R.string.empty_viewcoupons_msg);
                }else{
                    lastExpirationDate.setText("最近过期日期："+ info.data.lastExpirdTime);
                }
                headView.setVisibility(View.VISIBLE);
                renewalLayout.setVisibility(View.VISIBLE);
                couponAdapter = new RelatedInfoAdapter(this, info);
                orderList.setAdapter(couponAdapter);
                orderList.setVisibility(View.VISIBLE);
            }
        }else{
            headView.setVisibility(View.GONE);
            renewalLayout.setVisibility(View.GONE);
            centerTitle.setText(R.string.membercenter_order);
            // Order mode hides the coupon header and renew bar and always loads from the network.
            loadOrderRecords();
        }

        // The refresh listener is attached in both modes, after the first load has started.
        loadingHelper.setOnRefreshListener(new MemberRelatedInfoRefreshListener(this));

    }
    
    /**
     * 显示观片券
     */
    final void loadCouponList(){
        // With no ticket nothing is requested and the views stay as they are.
        if(!TextUtils.isEmpty(AppInfo.getTicket())){
        	RequestParams2 params = new RequestParams2();
	        params.put("ticket", AppInfo.getTicket());
	        ApiClient.request("/user/couponList", params.build(), MemberRelatedInfoData.class, loadingHelper, new CouponListCallback(this));
        }
    }

    /**
     * 获取订单记录
     */
    final void loadOrderRecords(){
        if(TextUtils.isEmpty(AppInfo.getTicket())){
            // Without a ticket the empty-order image is shown and no request is made.
            findViewById(R.id.ivEmptyOrder).setVisibility(View.VISIBLE);
            // 没有登录
            return;
        }
        // The loading state is shown before the POST; CouponListResponseHandler receives this
        // activity.
        loadingHelper.showLoading();
        RequestParams2 params = new RequestParams2();
        params.put("ticket", AppInfo.getTicket());
        params.put("type", 0);
        // This call takes a full URL, so baseUrl is prepended here.
        ApiRequest.post(AppConfig.baseUrl + "/my/getVIPRecord", params.build(), new CouponListResponseHandler(this));
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo()
    {
        if (!TextUtils.isEmpty(AppInfo.getTicket()))
        {
            RequestParams2 params = new RequestParams2();
            params.put("ticket", AppInfo.getTicket());
            params.put("osType", "android");
            params.put("appVersion", AppInfo.getAppVersion());
            // Same request as in MemberCenterActivity, but the result goes to
            // MemberRelatedUserCallback.
            ApiClient.request("/user/getUserInfo", params.build(), UserData.class, new MemberRelatedUserCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case 201:
                    // Only coupon mode reacts to a purchase; in order-records mode the result is
                    // dropped.
                    if(type == 1){
                        loadCouponList();
                        loadUserInfo();
                        refreshed = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(refreshed){
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtRenewalsMember:
            // Without a "redirectUrl" extra the renew button does nothing.
            if(!TextUtils.isEmpty(redirectUrl)){
                MemberCenterActivity.startPayWeb(this, redirectUrl);
            }
			break;
		case R.id.llBackView:
            onBackPressed();
			break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberralateinfo);
        // info is null when no "entity" extra was passed, and type defaults to 0, which is the
        // order-records mode.
        info = (MemberRelatedInfoData)this.getIntent().getSerializableExtra("entity");
        type = getIntent().getIntExtra("type", 0);
        validaty = getIntent().getStringExtra("member_validaty");
        redirectUrl = getIntent().getStringExtra("redirectUrl");
        initViews();
        Logger.debug(MemberRelatedInfoListActivity.class, "是否是测试地址："+ PrefUtil.getBoolean("TAG_U",true));
    }

}
