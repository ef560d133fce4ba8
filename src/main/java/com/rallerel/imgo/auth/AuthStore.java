/*
 * Saves login tokens in two private SharedPreferences files, weibo_auth and wechat_auth; only the
 * first has a reader here, readAccessToken.
 */
package com.rallerel.imgo.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.a_2;

/**
 * 第三方授权的本地保存：微博令牌、微信授权信息
 */
public class AuthStore {
	private static final String WEIBO_PREFS = "weibo_auth";
	private static final String WECHAT_PREFS = "wechat_auth";

	public static void saveToken(Context context, a_2 token) {
		// commit writes synchronously on the calling thread, and the key names must stay in step
		// with readAccessToken.
		context.getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putString("refresh_token", token.getRefreshToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/**
	 * Nothing saved gives an empty token, whose a() is false.
	 */
	public static a_2 readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(WEIBO_PREFS, Context.MODE_PRIVATE);
		a_2 token = new a_2();
		// Each field uses the key saveToken wrote; absent keys give blank strings and an expiry of
		// 0.
		token.setUid(prefs.getString("uid", ""));
		token.setToken(prefs.getString("access_token", ""));
		token.setRefreshToken(prefs.getString("refresh_token", ""));
		token.setExpiresTime(prefs.getLong("expires_time", 0));
		return token;
	}

	public static void save(Context context, AuthInfo info) {
		// Fields go in as they are; under SharedPreferences rules, a null string value removes
		// that key instead of storing it.
		context.getSharedPreferences(WECHAT_PREFS, Context.MODE_PRIVATE).edit()
				.putString("openid", info.openId)
				.putString("access_token", info.accessToken)
				.putString("refresh_token", info.refreshToken)
				.putLong("expires_at", info.expiresAt)
				.putLong("refresh_expires_at", info.refreshExpiresAt)
				.commit();
	}
}
