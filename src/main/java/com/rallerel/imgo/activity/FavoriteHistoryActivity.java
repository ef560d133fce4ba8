/*
 * Hosts the favorites list fragment and a title bar button that switches the fragment in and out
 * of manage mode. The editing flag tracks which mode is active, and the button swaps between an
 * icon-only look and a cancel-text look to match. The list can turn editing off entirely through
 * disableEdit, and leaving reports RESULT_OK to the caller once the list has loaded.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.fragment.FavoriteHistoryListFragment;
import com.rallerel.imgo.util.ToastUtils;

public class FavoriteHistoryActivity extends BaseActivity implements View.OnClickListener {

    private FavoriteHistoryListFragment listFragment;
    private Button deleteButton;
    private boolean editing = false;
    /**
     * Once set there is no path back to false, so the button only shows a toast from then on.
     */
    private boolean editDisabled = false;

    private void initViews() {
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(
                R.string.record_myfavorate);
        deleteButton = (Button) findViewById(R.id.btnRight);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
        // Passing true to resizeButton goes with the icon-only look; onClick passes false when it
        // switches to the cancel-text look.
        PlayHistoryActivity.resizeButton(deleteButton, true);
        deleteButton.setText("");
        deleteButton.setOnClickListener(this);
        findViewById(R.id.llBackView).setOnClickListener(this);
        listFragment = (FavoriteHistoryListFragment) getSupportFragmentManager().findFragmentById(
                R.id.favoriteHistoryListFragment);
        listFragment.setManaging(editing);
    }

    public void disableEdit() {
        editDisabled = true;
    }

    /**
     * Only records the flag; it does not enter or leave manage mode in the fragment. The button is
     * restored to its delete-icon look for either value.
     */
    public void setEditing(boolean param) {
        editing = param;
        PlayHistoryActivity.resizeButton(deleteButton, true);
        deleteButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
        deleteButton.setText("");
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the fragment reports it has loaded; otherwise the caller gets
        // the default result.
        if (listFragment.isLoaded()) {
            setResult(Activity.RESULT_OK);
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
                if (editDisabled) {
                    ToastUtils.showToast(R.string.toast_favorites_edit);
                    return;
                }
                // Each tap flips between manage mode and normal mode, updating the fragment, the
                // button look and the flag together so the three stay in step.
                if (editing) {
                    listFragment.exitManageMode();
                    deleteButton.setText("");
                    deleteButton.setBackgroundResource(R.drawable.selector_btn_delete_icon);
                    PlayHistoryActivity.resizeButton(deleteButton, true);
                    editing = false;
                } else {
                    listFragment.enterManageMode();
                    PlayHistoryActivity.resizeButton(deleteButton, false);
                    deleteButton.setText(R.string.cancel_str);
                    deleteButton.setBackgroundResource(R.color.transparent);
                    editing = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritehistory);
        initViews();
    }
}
