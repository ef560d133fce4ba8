/*
 * Shows an editable post, prefilled from the launching intent, and sends it with its image through
 * the Weibo SDK client. onCreate must run initViews before readIntent, because readIntent writes
 * into those views. Pressing send copies the edited text into a WeiboMessageInfo and passes it to
 * shareToWeibo. shareToWeibo puts the buttons into the sending state, then starts the request with
 * a ShareWeiboCallback.
 */
package com.rallerel.imgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.auth.AuthStore;
import com.rallerel.imgo.share.WeiboMessageInfo;
import com.rallerel.imgo.view.ProgressWheel;
import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.c.c;

/**
 * 分享微博(图文内容)
 */
public class ShareWeiboActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private EditText contentEdit;
	private ImageView imageView;
	private TextView sendButton;
	private TextView cancelButton;
	private ProgressWheel progressWheel;
	private String title;
	private String desc;
	private String action;
	private byte[] imageBytes;

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.sharewb_img);
		titleView = (TextView) findViewById(R.id.sharewb_title);
		contentEdit = (EditText) findViewById(R.id.sharewb_content);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		sendButton = (TextView) findViewById(R.id.sharewb_send);
		sendButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.sharewb_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Reads the "title", "desc", "action" and "img" extras; the image bytes are decoded for the
	 * preview and kept for sending.
	 */
	private void readIntent(final Intent intent) {
		title = intent.getStringExtra("title");
		desc = intent.getStringExtra("desc");
		action = intent.getStringExtra("action");
		imageBytes = intent.getByteArrayExtra("img");
		action = intent.getStringExtra("action");
		
		titleView.setText(title);
		contentEdit.setText(desc);

		Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
				imageBytes.length);
		imageView.setImageBitmap(bitmap);
	}

	private void shareToWeibo(final WeiboMessageInfo wbMessageInfo) {
		a_2 authInfo = AuthStore.readAccessToken(this);
		// The post is sent only when authInfo.a() returns true; otherwise pressing send changes
		// nothing on screen.
		if (authInfo.a()) {
			c mWeiboAPI = new c(authInfo);
			// Disables both buttons and swaps the send button for the progress wheel before the
			// request starts.
			setSendingState(false);
			Bitmap bitmap = BitmapFactory.decodeByteArray(wbMessageInfo.getImage(),
					0, wbMessageInfo.getImage().length);
			mWeiboAPI.a(wbMessageInfo.getContent(), bitmap, "", "",
					new ShareWeiboCallback(this));
		}
	}

	/**
	 * true re-enables both buttons and shows send again; false disables them and shows the
	 * progress wheel in its place.
	 */
	void setSendingState(Boolean enable) {
		cancelButton.setEnabled(enable);
		sendButton.setEnabled(enable);
		if (enable) {
			progressWheel.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			progressWheel.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharewb_cancel:
			finish();
			break;
		case R.id.sharewb_send:
			// The edited text replaces the intent's desc, so the user's changes are what gets
			// posted.
			desc = contentEdit.getEditableText().toString();

			// 分享微博
			WeiboMessageInfo wbMessageInfo = new WeiboMessageInfo();
			wbMessageInfo.setImage(imageBytes);
			wbMessageInfo.setAction(action);
			wbMessageInfo.setContent(desc);
			wbMessageInfo.setTitle(title);
			shareToWeibo(wbMessageInfo);
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareweibo);
		initViews();
		readIntent(getIntent());
	}
}
