/*
 * Static helpers that send content to QQ Zone, WeChat or Weibo. QQ Zone gets its fields in a
 * Bundle. WeChat gets a request built in sendToWechat, where a scene constant chooses chat or
 * timeline. Weibo takes two steps: shareWeibo starts WeiboLoginActivity with the content as
 * extras, and login starts ShareWeiboActivity with the same extra keys. Bitmaps are sent as JPEG
 * bytes made by toBytes.
 */
package com.rallerel.imgo.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.rallerel.imgo.activity.ShareWeiboActivity;
import com.rallerel.imgo.activity.WeiboLoginActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 第三方分享：QQ空间、微信好友、微信朋友圈、新浪微博
 */
public class WeiboLoginHelper {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** 微信会话（好友） */
	private static final int WX_SCENE_SESSION = 0;
	/** 微信朋友圈 */
	private static final int WX_SCENE_TIMELINE = 1;

	/**
	 * 分享到QQ空间，图片用网络地址
	 */
	public static void shareQzone(Activity activity, String title, String summary, String imageUrl, String targetUrl) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		ArrayList<String> images = new ArrayList<String>();
		images.add(imageUrl);
		// The image goes in as a one-item list under imageUrl, not as a single string.
		params.putStringArrayList("imageUrl", images);
		com.tencent.tauth.c.a(QQ_APP_ID, activity.getApplicationContext()).b(activity, params);
	}

	/**
	 * 分享到微博：先经 WeiboLoginActivity 授权，授权成功后由 login 打开编辑页
	 */
	public static void shareWeibo(Activity activity, String title, String desc, Bitmap image, String action) {
		Intent intent = new Intent(activity, WeiboLoginActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		// Sent as JPEG bytes, the same byte[] form that login takes for img.
		intent.putExtra("img", toBytes(image));
		intent.putExtra("action", action);
		activity.startActivity(intent);
	}

	/**
	 * 微博授权成功后打开分享编辑页
	 */
	public static void login(Activity activity, String title, String desc, byte[] img, String action) {
		// Uses the same four extra keys as shareWeibo, so values read from one Intent can be
		// passed straight on.
		Intent intent = new Intent(activity, ShareWeiboActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		intent.putExtra("img", img);
		intent.putExtra("action", action);
		activity.startActivity(intent);
	}

	/**
	 * 分享给微信好友
	 */
	public static void shareWechat(Context context, String title, String desc, Bitmap thumb, String url) {
		sendToWechat(context, title, desc, thumb, url, WX_SCENE_SESSION);
	}

	/**
	 * 分享到微信朋友圈
	 */
	public static void shareWechatFriends(Context context, String title, String desc, Bitmap thumb, String url) {
		sendToWechat(context, title, desc, thumb, url, WX_SCENE_TIMELINE);
	}

	private static void sendToWechat(Context context, String title, String desc, Bitmap thumb, String url, int scene) {
		com.tencent.mm.sdk.openapi.e api = com.tencent.mm.sdk.openapi.o.a(context, WX_APP_ID, true);
		api.a(WX_APP_ID);
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.webpageUrl = url;
		req.title = title;
		req.description = desc;
		// WeChat refuses a thumbnail over 32 KB.
		req.thumbData = toBytes(Bitmap.createScaledBitmap(thumb, 150, 150, true));
		// The scene chooses the target: WX_SCENE_SESSION (0) comes from shareWechat and
		// WX_SCENE_TIMELINE (1) from shareWechatFriends.
		req.scene = scene;
		api.a(req);
	}

	private static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is 85 of 100; JPEG stores no alpha channel, so any transparency in the bitmap is
		// lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
