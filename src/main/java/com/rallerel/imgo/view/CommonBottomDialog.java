/*
 * A bottom sheet dialog with up to three text actions and a cancel entry, which shows itself when
 * constructed. Like the alert dialog, it fades its background and slides its panel in on start,
 * and reverses this on dismiss. The window closes only after the fade-out ends, and then
 * optionally sends a stored Handler message. Background taps are consumed without closing the
 * sheet, so the cancel entry or dismissDialog are the ways the code here closes it. Helper methods
 * collapse the sheet to fewer buttons by hiding entries and divider lines.
 */
package com.rallerel.imgo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

public class CommonBottomDialog extends Dialog {

    View viewBg;
    Handler mHandler;
    RelativeLayout rlDialogBg;
    int whatMsg;
    private TextView txtFisrtBtn, txtSecondBtn, txtThirdBtn, txtEditCancel;
    private Context mContext;

    public CommonBottomDialog(Context context) {
        super(context, R.style.dialog);
        // Fields are set and the views found before show, because onStart animates viewBg and
        // rlDialogBg.
        this.mContext = context;

        init();

        show();
    }

    public CommonBottomDialog(Context context, int theme) {
        super(context, theme);

        mContext = context;

        init();

        show();
    }

    private void init() {
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置对话框无标题
        setContentView(R.layout.bottom_dialog_view);
        txtFisrtBtn = (TextView) findViewById(R.id.txtFisrtBtn);
        txtSecondBtn = (TextView) findViewById(R.id.txtSecondBtn);
        txtThirdBtn = (TextView) findViewById(R.id.txtThirdBtn);
        viewBg = findViewById(R.id.viewBg);
        rlDialogBg = (RelativeLayout) findViewById(R.id.rlDialogBg);

        txtEditCancel = (TextView) findViewById(R.id.txtEditCancel);
        txtEditCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Registering a listener makes the background clickable, so a tap there is absorbed and
        // never closes the sheet.
        viewBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swallow clicks on the background
            }
        });

    }

    @Override
    public void dismiss() {
        Animation alpha = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        // Actual dismissal waits for the background fade-out to finish; the panel slide-out plays
        // alongside it.
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The superclass dismiss is called directly to avoid recursing into this override.
                CommonBottomDialog.super.dismiss();

                // Posted only when dismissDialog supplied a handler; the stored handler and code
                // stay set for later dismissals.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(whatMsg);
                }
            }
        });

        viewBg.startAnimation(alpha);
        rlDialogBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_down));
    }

    /**
     * Note the argument order, message code first and handler second, which is the reverse of
     * CommonAlertDialog.dismissDialog.
     */
    public void dismissDialog(int what, Handler mHandler) {
        this.mHandler = mHandler;
        this.whatMsg = what;

        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
        rlDialogBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_up));
    }

    public void setBtnViewHeight(int height) {

        LinearLayout layout = (LinearLayout) findViewById(R.id.llDialogView);
        // The cast requires the button container's parent to be a RelativeLayout; height is in
        // pixels.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();

        lp.height = height;
        layout.setLayoutParams(lp);
    }

    public void setFirstButton(int resId, android.view.View.OnClickListener listener) {
        txtFisrtBtn.setText(resId);
        txtFisrtBtn.setOnClickListener(listener);
    }

    /**
     * Turns the sheet into a single-button sheet: the first entry gets the rounded background, and
     * the other two entries and both divider lines are removed from the layout.
     */
    public void setFistBtnBg() {
        txtFisrtBtn.setBackgroundResource(R.drawable.selector_shape_rectangle_corner_bg);
        findViewById(R.id.viewBtnLine2).setVisibility(View.GONE);
        findViewById(R.id.viewBtnLine).setVisibility(View.GONE);
        txtSecondBtn.setVisibility(View.GONE);
        txtThirdBtn.setVisibility(View.GONE);
    }

    /**
     * Hides the second entry together with its divider so no stray line is left.
     */
    public void setSecondBtnUnvisible() {

        txtSecondBtn.setVisibility(View.GONE);
        findViewById(R.id.viewBtnLine).setVisibility(View.GONE);

    }

    public void setSecondButton(int resId, android.view.View.OnClickListener listener) {
        txtSecondBtn.setText(resId);
        txtSecondBtn.setOnClickListener(listener);
    }

    public void setThirdButton(int resId, android.view.View.OnClickListener listener) {
        txtThirdBtn.setText(resId);
        txtThirdBtn.setOnClickListener(listener);
    }
}
