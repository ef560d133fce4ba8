/*
 * Forwards P2P engine notifications to its P2pTaskManager. Command 0 passes the hash to
 * onTaskFinished, and command 2 posts message 273 to the shared memory handler. Every notification
 * is dropped while the manager's task list is null or empty, which is the case after reset.
 */
package com.rallerel.imgo.net.p2p;

import com.rallerel.imgo.p2p.YFP2pMgr.OnNotifyMsgListener;

class P2pNotifyListener implements OnNotifyMsgListener {
	final P2pTaskManager owner;

	P2pNotifyListener(P2pTaskManager owner) {
		this.owner = owner;
	}

	@Override
	public void onNotify(int cmd, int param, String hash) {
		if (owner.taskList == null || owner.taskList.size() < 1) {
			return;
		}
		switch (cmd) {
		case 0:
			owner.onTaskFinished(hash);
			break;

		// 内存不足
		case 2:
			if (P2pTaskManager.memoryHandler != null) {
				P2pTaskManager.memoryHandler.sendEmptyMessage(273);
			}
			break;
		}
	}
}
