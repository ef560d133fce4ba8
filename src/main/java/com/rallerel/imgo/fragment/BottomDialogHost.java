/*
 * Only holds the Handler passed in; this class sends no messages itself.
 */
package com.rallerel.imgo.fragment;

import android.os.Handler;

/**
 * 持有对话框关闭后接收按钮结果的Handler：关闭对话框 99，底部对话框取消 77、确认 88。
 * 结果在对话框的退出动画结束后才发出。
 */
class BottomDialogHost {
	final Handler dialogCallback;

	BottomDialogHost(Handler dialogCallback) {
		this.dialogCallback = dialogCallback;
	}
}
