/*
 * Screen that hosts a FilmLibraryFragment built from the intent extras "name", "type_id" (default
 * 1) and "split_item". It adds an inflated title bar that shows the name and has a back control.
 * Its search button opens SearchDetailActivity with a slide-up animation, and taps caught by
 * AppInfo.isFastDoubleClick are ignored.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.fragment.FilmLibraryFragment;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Logger;

public class ChannelLibraryActivity extends BaseActivity implements View.OnClickListener {

    private FilmLibraryFragment fragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
                this.finish();
                break;
            case R.id.search:
                // 若被限制，搜索不可用
                if (AppInfo.isFastDoubleClick()) {
                    break;
                }
                Intent intent = new Intent(this, SearchDetailActivity.class);
                intent.putExtra("slide_exit", true);
                startActivity(intent);
                // BaseActivity.startActivity has already set slide_in_left, and this later call
                // replaces it with a slide-up entry.
                overridePendingTransition(R.anim.slide_in_up, R.anim.fake_fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fragment
        int typeId = getIntent().getIntExtra("type_id", 1);
        String name = getIntent().getStringExtra("name");
        String splitItem = getIntent().getStringExtra("split_item");
        Logger.info("devuser", "typeId="+typeId+",splitItem="+splitItem);
        // The fragment is created and added to a transaction before the layout exists.
        fragment = FilmLibraryFragment.newInstance(name, typeId, splitItem);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_root, fragment);

        // The layout is set before the commit, so the content_root container exists when the
        // transaction attaches the fragment.
        setContentView(R.layout.activity_channel_details);

        //title
        View v = View.inflate(this, R.layout.channel_details_title_without_recommend, null);
        //提交fragment
        ft.commitAllowingStateLoss();
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(name);
        v.findViewById(R.id.back_view).setOnClickListener(this);
        ((FrameLayout)findViewById(R.id.title_root)).addView(v);

        //按钮
        findViewById(R.id.search).setOnClickListener(this);
    }
}
