/*
 * Handles the comment box's editor actions. On a matching action it checks the text, then either
 * shows a toast with the reason or calls the activity's sendComment.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

/**
*
* @description  输入框的监听，用于侦听"完成"按钮的点击事件，如果按了完成，就发出评论数据
*/
class LiveConcertCommentEditorListener implements TextView.OnEditorActionListener{

	final LiveConcertActivity activity ;
	
	LiveConcertCommentEditorListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 输入法点击完成事件的处理
		if (actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {
			// Empty text is refused, and so is text equal to the value stored under the "comment"
			// preference.
			if (TextUtils.isEmpty(activity.commentEdit.getText().toString())) {
				ToastUtils.showToast( R.string.toast_commentcontont_empty_msg );
			} else if (activity.commentEdit.getText().toString()
					.equals(PrefUtil.getString("comment"))) {
				ToastUtils.showToast( R.string.toast_commentcontont_same_msg);
			} else {
				activity.sendComment();
			}
		}
		// Returns true for every action, so the editor's default handling never runs, even for
		// actions ignored above.
		return true;
	}
	
}
