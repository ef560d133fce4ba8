/*
 * Plain data holder for one third-party login's ids, tokens and their two expiry times.
 */
package com.rallerel.imgo.auth;

/**
 * 微信授权信息，时间为毫秒时间戳
 */
public class AuthInfo {
	public String openId;
	public String accessToken;
	public String refreshToken;
	public long expiresAt;
	public long refreshExpiresAt;
}
