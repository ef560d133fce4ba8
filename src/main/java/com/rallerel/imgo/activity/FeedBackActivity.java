/*
 * Collects a problem description and optional contact details and posts them, along with device
 * model, device id and user id, to the feedback endpoint. The title bar right button hides the
 * soft keyboard, checks that a description was entered and starts the request, showing a progress
 * wheel that FeedBackCallback is given the activity to handle.
 */
package com.rallerel.imgo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.ProgressWheel;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText questionEdit;
    private EditText contactEdit;
    ProgressWheel progressWheel;

    private void initViews() {
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        questionEdit = (EditText) findViewById(R.id.editQuestionDes);
        LayoutParams lp = (LayoutParams) questionEdit.getLayoutParams();
        // Both input heights are scaled from the screen width: the description box gets half of
        // it, for example 540 px on a 1080 px wide screen.
        lp.height = ScreenUtils.getScreenWidth() / 2;
        questionEdit.setLayoutParams(lp);
        contactEdit = (EditText) findViewById(R.id.editContactWay);
        LayoutParams contacyEdityParams = (LayoutParams) contactEdit.getLayoutParams();
        // The multiplication comes before the division so the integer math keeps precision; 1080 *
        // 11 / 75 gives 158 px, while 11 / 75 alone would be 0.
        contacyEdityParams.height = ScreenUtils.getScreenWidth() * 11 / 75;
        contactEdit.setLayoutParams(contacyEdityParams);
        findViewById(R.id.llBackView).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.feedback_str);
        findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        findViewById(R.id.btnRight).setOnClickListener(this);
    }

    private void submitFeedback() {
        progressWheel.setVisibility(View.VISIBLE);
        RequestParams2 params = new RequestParams2();
        // Common parameters are added first, and the feedback-specific fields are then put
        // alongside them.
        params.addCommonParams();
        params.put("osType", "android");
        params.put("device", AppInfo.getDeviceModel());
        // Neither field is trimmed, so the text is sent exactly as typed.
        params.put("content", questionEdit.getText().toString());
        params.put("contact", contactEdit.getText().toString());
        params.put("deviceId", AppInfo.getDeviceId());
        params.put("uid", AppInfo.getUserId());
        ApiClient.request("/mobile/feedback", params.build(), EmptyEntity.class, new FeedBackCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBackView:
                finish();
                break;
            case R.id.btnRight:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus supplies the window token, so this depends on some view in the
                // window holding focus when the button is tapped.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Only an empty description is rejected; the contact field may be left empty, and
                // text made only of spaces is still submitted.
                if (TextUtils.isEmpty(questionEdit.getText().toString())) {
                    ToastUtils.showToast(R.string.toast_question_str);
                } else {
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd and onPageStart use the same page name so the analytics time on this screen is
        // paired.
        MobclickAgent.onPageEnd("FeedBack");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBack");
    }
}
