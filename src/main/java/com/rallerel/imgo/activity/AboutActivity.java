/*
 * Shows the about screen: the title, a "v"-prefixed version name read from the package manager,
 * and a back control that finishes the activity. A touch listener on the about image gets the
 * activity. showDeveloperDialog builds a password dialog whose confirm button is handled by a
 * TestEntryClickListener. onCreate sets the layout before initViews, because initViews looks up
 * every view by id.
 */
package com.rallerel.imgo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	Handler handler = new AboutHandler(this);

	int pressCount;

	private void initViews() {
		findViewById(R.id.llBackView).setOnClickListener(this);
		((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.aboutInfo_str);
		// Stays null if the package lookup throws, and the isEmpty check then leaves the version
		// label untouched; a versionName of "2.1" is shown as "v2.1".
		String info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(info)){
			((TextView)findViewById(R.id.about_version)).setText("v"+info);
		}
		findViewById(R.id.ivAbout).setOnTouchListener(new AboutTapListener(this));
	}
	
	protected void showDeveloperDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View content = View.inflate(this, R.layout.dialog_for_developer, null);
		builder.setView(content);
		// The back key and taps outside do not dismiss this dialog.
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		EditText passwordView = (EditText) content.findViewById(R.id.etPassword);
		View button = content.findViewById(R.id.btnConfirm);
		// The listener receives the activity, the password field and the dialog it belongs to.
		button.setOnClickListener(new TestEntryClickListener(this, passwordView, dialog));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBackView:
			AboutActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}
}
