/*
 * Hosts the play history list fragment from the layout and drives its manage mode through the
 * title bar's right button. Each click toggles editMode and calls the fragment's enterManageMode
 * or exitManageMode, swapping the button between a 24dp delete icon and a wrap-content "cancel"
 * text. lockEditing blocks the toggle with a toast, and setEditMode lets outside code set the flag
 * while restoring the icon look. On back, RESULT_OK is set only if the fragment reports it has
 * loaded.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.fragment.PlayHistoryListFragment;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;

public class PlayHistoryActivity extends BaseActivity implements View.OnClickListener {
    private PlayHistoryListFragment listFragment;
    /**
     * True while the fragment is in manage mode; the next button click leaves it.
     */
    private boolean editMode = false;// 是否处在Edit模式
    private Button rightButton;

    /**
     * 标记是否Edit button是否锁定
     */
    boolean editLocked = false;

    /**
     * 锁定编辑按钮
     */
    public void lockEditing() {
        editLocked = true;
    }

    /**
     * 基于当前模式更新button样式
     */
    public static void resizeButton(Button button, boolean edit) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button
                .getLayoutParams();
        if (edit) {
            params.width = ScreenUtils.dpToPx(24.0F);
            params.height = ScreenUtils.dpToPx(24.0F);
        } else {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        button.setLayoutParams(params);
    }

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.txtCenterTitle);
        title.setText(R.string.record_play);

        this.rightButton = (Button) this.findViewById(R.id.btnRight);
        resizeButton(rightButton, true);

        // An "isEdit" extra of true starts the activity and fragment in manage mode.
        editMode = getIntent().getBooleanExtra("isEdit", false);
        // The button is forced visible only when not starting in manage mode; otherwise its layout
        // visibility stands.
        if (!editMode) {
            rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
        rightButton.setText("");
        rightButton.setOnClickListener(this);

        // 左侧区域-点击退出
        this.findViewById(R.id.llBackView).setOnClickListener(this);
        listFragment = (PlayHistoryListFragment) getSupportFragmentManager().findFragmentById(
                R.id.playHistoryListFragment);
        // 添加监听来页面的参数
        listFragment.setSource(getIntent().getStringExtra("enterPath"));
        listFragment.setManaging(editMode);
    }

    /**
     * 设置编辑模态
     */
    public void setEditMode(boolean value) {
        editMode = value;
        resizeButton(rightButton, true);
        rightButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
        rightButton.setText("");
    }

    @Override
    public void onBackPressed() {
        // Callers receive RESULT_OK only when the list has loaded; otherwise the default result
        // stays.
        if (listFragment.isLoaded()) {
            this.setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBackView:
                onBackPressed();
                break;
            case R.id.btnRight:
                // Checked before the toggle so a locked screen keeps its current mode.
                if (editLocked) {
                    ToastUtils.showToast(R.string.toast_record_edit);
                    break;
                }
                // Toggle trace: from false, the fragment enters manage mode, the button shows
                // cancel text on a transparent background and editMode becomes true; the next
                // click reverses all three.
                if (editMode) {
                    listFragment.exitManageMode();

                    resizeButton(rightButton, true);
                    rightButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
                    rightButton.setText("");
                    editMode = false;
                } else {
                    listFragment.enterManageMode();

                    resizeButton(rightButton, false);
                    rightButton.setText(R.string.cancel_str);
                    rightButton.setBackgroundResource(R.color.transparent);
                    editMode = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playhistorylist);
        initViews();
    }

}
