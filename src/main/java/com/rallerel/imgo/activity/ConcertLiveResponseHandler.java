/*
 * Handles the response that decides whether the concert can play. An err_code of 200 stores the
 * data, starts video source selection and hides the VIP panel. Any other code shows the panel with
 * the server message, up to two buttons built from the middle list and a login line built from the
 * bottom entry. Button clicks come back through handleErrorCode, which maps a tag to an action.
 */
package com.rallerel.imgo.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.PlayerConcertLive;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class ConcertLiveResponseHandler extends TextHttpResponseHandler {

    final LiveConcertActivity activity;

    final boolean showErrorView;

    ConcertLiveResponseHandler(LiveConcertActivity activity, boolean showErrorView) {
        this.activity = activity;
        this.showErrorView = showErrorView;
    }

    /**
     * Maps a button tag to an action. Tags 10001, 10002 and 10003 call openIapPage with VIPFirst,
     * SingleFirst or VIPOnly; tag 10004 calls showTicketDialog with the message. Any other tag
     * opens the error page for errCode.
     */
    final void handleErrorCode(int tag, int errCode, String message) {
        switch (tag) {
            case 10001:
                activity.openIapPage(activity.videoId,
                        "VIPFirst",activity.payUrl);
                break;
            case 10002:
                activity.openIapPage(activity.videoId,
                        "SingleFirst",activity.payUrl);
                break;
            case 10003:
                activity.openIapPage(activity.videoId,
                        "VIPOnly",activity.payUrl);
                break;
            case 10004:
                activity.showTicketDialog(activity.videoId,message,activity.payUrl);
                break;
            default:
                activity.openErrorPage(errCode, activity.videoId);
                break;
        }
    }

    // colours the text before the '&' and the text after it differently
    private void highlightText(TextView text) {
        String description = text.getText().toString();

        // Empty text, or text without '&', is left unstyled.
        if (TextUtils.isEmpty(description)) {
            return;
        }

        int atIndex = description.indexOf("&");
        if (atIndex == -1) {
            return;
        }

        // Replacing '&' with a space keeps the length, so atIndex still marks the separator. For
        // "VIP&Login", atIndex is 3: the first 3 characters get gray_red, and the 5 after the
        // space get light_gray.
        description = description.replace("&", " ");
        SpannableStringBuilder styledDesc = new SpannableStringBuilder(description);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.gray_red));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.light_gray));

        styledDesc.setSpan(orangeSpan, 0, atIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A trailing '&' leaves nothing after it, so the second span is skipped.
        if (atIndex < (description.length() - 1)) {
            styledDesc.setSpan(whiteSpan, atIndex + 1, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        text.setText(styledDesc);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("xyz", "onFailure:" + responseString);

        // With showErrorView off, only a toast appears. With it on, the VIP panel shows the
        // failure text, vipButton becomes a retry that reloads the detail, and payButton is
        // hidden.
        if (!showErrorView) {
            ToastUtils.showToast(R.string.load_failure_unknown_reason);
        } else {
            activity.vipLayout.setVisibility(View.VISIBLE);
            activity.vipDescText.setText(activity.getResources().getString(R.string.async_failed));
            activity.vipButton.setVisibility(View.VISIBLE);
            activity.payButton.setVisibility(View.GONE);

            activity.vipButton.setText(activity.getResources().getString(R.string.retry));
            activity.vipButton.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.log("xyz", "onSuccess:" + responseString);

        // Any exception while parsing or updating views is printed and shown as a long
        // invalid-JSON toast. A null parse result changes nothing.
        try {
            PlayerConcertLive concertLiveData = JSON.parseObject(responseString, PlayerConcertLive.class);
            if (concertLiveData != null) {
                int errCode = concertLiveData.err_code;
                String errMsg = concertLiveData.err_msg;

                // A non-empty redirectUrl replaces payUrl before the code is checked, so later
                // button and ticket actions use it whatever the code is.
                if (concertLiveData.data != null && !TextUtils.isEmpty(concertLiveData.data.redirectUrl)) {
                    activity.payUrl = concertLiveData.data.redirectUrl;
                }

                switch (errCode) {
                    case 200:
                        activity.loadedConcertDetail = concertLiveData.data;
                        // autoPlay is passed once and then cleared, so later successful responses
                        // call chooseVideoSource with false.
                        activity.chooseVideoSource(activity.autoPlay);
                        activity.autoPlay = false;
                        activity.vipLayout.setVisibility(View.GONE);
                        break;

                    default:
                        activity.vipLayout.setVisibility(View.VISIBLE);
                        activity.vipDescText.setText(errMsg);

                        // The first middle entry becomes the red vipButton and the second becomes
                        // the transparent payButton. With no entries both buttons are hidden, and
                        // entries past the second are never shown.
                        if (concertLiveData.data != null && concertLiveData.data.middle != null
                                && concertLiveData.data.middle.size() > 0) {
                            activity.vipButton.setVisibility(View.VISIBLE);
                            activity.vipButton.setBackgroundResource(R.drawable.selector_concert_player_btn_red);
                            activity.vipButton.setText(concertLiveData.data.middle.get(0).title);
                            activity.vipButton.setOnClickListener(new FirstButtonClickListener(this, concertLiveData, errCode));

                            if (concertLiveData.data.middle.size() > 1) {
                                activity.payButton.setVisibility(View.VISIBLE);
                                activity.payButton.setBackgroundResource(R.drawable.selector_concert_player_btn_transparent);
                                activity.payButton.setText(concertLiveData.data.middle.get(1).title);
                                activity.payButton.setOnClickListener(new SecondButtonClickListener(this, concertLiveData, errCode));
                            } else {
                                activity.payButton.setVisibility(View.GONE);
                            }
                        } else {
                            activity.vipButton.setVisibility(View.GONE);
                            activity.payButton.setVisibility(View.GONE);
                        }

                        // A bottom entry with a non-zero tag shows its title as the login line,
                        // coloured by highlightText, and opens the login screen on click. Tag 0 or
                        // a missing entry hides the line.
                        if (concertLiveData.data != null && concertLiveData.data.bottom != null
                                && concertLiveData.data.bottom.tag != 0) {
                            activity.vipLoginText.setVisibility(View.VISIBLE);
                            activity.vipLoginText.setText(concertLiveData.data.bottom.title);
                            highlightText(activity.vipLoginText);

                            activity.vipLoginText.setOnClickListener(new LoginRedirectClickListener(this));
                        } else {
                            activity.vipLoginText.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(R.string.invalid_json_string);
        }
    }

}
