/*
 * Parses a JSON string from msg.obj and shows the server error when errorcode is positive.
 * Otherwise it routes by msg.what: 0 and 1 save tokens through saveLoginInfo, and 2 shows the user
 * info.
 */
package com.rallerel.imgo.activity.wxapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryHandler extends Handler {
	final WXEntryActivity activity;
	
	WXEntryHandler(WXEntryActivity wxEntryActivity) {
		activity = wxEntryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		try {
			JSONObject jObject = new JSONObject(result);
			int error = jObject.optInt("errorcode", 0);
			if(error > 0) {
				// A positive errorcode without errmsg throws here and, like malformed JSON, is
				// only printed.
				String reason = jObject.getString("errmsg");
				Toast.makeText(activity.getApplicationContext(), "error:" + error + ",msg:" + reason, Toast.LENGTH_LONG).show();
			}
			else {
				switch (msg.what) {
					case 0:
						activity.saveLoginInfo(jObject);
						break;
					case 1:
						activity.saveLoginInfo(jObject);
						break;
					case 2:
						activity.showUserInfo(jObject);
						break;
					default:
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
