/*
 * A title-less modal dialog with a message, a left button and a right button, which shows itself
 * as soon as it is constructed. On start, the background fades in and the bottom panel slides up.
 * dismiss plays the reverse animations and closes the window only when the fade-out ends, then
 * optionally posts a Handler message. The cancelable flag mirrors setCancelable and decides
 * whether tapping the background closes the dialog. Callers set the content and buttons after
 * construction, while the dialog is already showing.
 */
package com.rallerel.imgo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

public class CommonAlertDialog extends Dialog {

    Handler mHandler;
    View dialogBg;
    RelativeLayout bottomLayout;
    /**
     * Starts false; only the three-argument constructor and setCancelable change it, so with the
     * other constructors background taps do nothing unless setCancelable(true) is called.
     */
    boolean cancelable = false;
    int whatMsg;
    private TextView tvContent;
    private Button btnLeft, btnRight;
    private Context context;

    public CommonAlertDialog(Context context) {
        super(context, R.style.dialog);

        this.context = context;

        // init must run before show, because onStart animates views that init looks up.
        init();

        show();
    }

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;

        init();

        show();
    }

    protected CommonAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;

        this.cancelable = cancelable;

        init();

        show();
    }

    private void init() {
        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置对话框无标题
        setContentView(R.layout.dialog);
        dialogBg = findViewById(R.id.dialogBg);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);

        findViewById(R.id.dialogBg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        Animation alpha = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // The real close is deferred to the end of the background fade-out; the panel slide-out
        // runs at the same time without a listener.
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Calling the superclass directly avoids re-entering this override, which would
                // restart the animations.
                CommonAlertDialog.super.dismiss();

                // A message is posted only after dismissDialog has stored a handler; the handler
                // and code stay stored, so later dismissals send the same message again.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(whatMsg);
                }
            }
        });

        dialogBg.startAnimation(alpha);
        bottomLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_down));
    }

    /**
     * Stores the handler and message code, then runs the animated dismiss so the message arrives
     * only after the dialog is gone.
     */
    public void dismissDialog(Handler mHandler, int what) {
        this.mHandler = mHandler;
        this.whatMsg = what;

        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        bottomLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up));
    }

    @Override
    public void setCancelable(boolean flag) {
        // The local flag is kept in step with the framework setting so background taps follow the
        // same rule.
        super.setCancelable(flag);
        cancelable = flag;
    }

    public void setContent(int resId) {
        tvContent.setText(resId);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setLeftButton(int resId, android.view.View.OnClickListener listener) {
        btnLeft.setText(resId);
        btnLeft.setOnClickListener(listener);
    }

    public void setLeftButton(String content, android.view.View.OnClickListener listener) {
        btnLeft.setText(content);
        btnLeft.setOnClickListener(listener);
    }

    public void setRightButton(int resId, android.view.View.OnClickListener listener) {
        btnRight.setText(resId);
        btnRight.setOnClickListener(listener);
    }

    public void setRightButton(String content, android.view.View.OnClickListener listener) {
        btnRight.setText(content);
        btnRight.setOnClickListener(listener);
    }

    public void setRightButtonVisible(boolean visible) {
        // GONE also removes the button's space from the layout, not just its visibility.
        btnRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
