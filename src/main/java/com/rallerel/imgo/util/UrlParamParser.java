/*
 * Splits the query part of a URL into a name-to-value map. parse takes the text between the first
 * "?" and the first "#" after it, splits that on "&" and skips empty pieces. Each piece is cut at
 * its first "=", and both halves go through decode before they are stored.
 */
package com.rallerel.imgo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析 URL 的查询参数
 */
public class UrlParamParser {

	/**
	 * The decoded query parameters of url; a name without "=" maps to "", and a repeated name keeps
	 * its last value. Everything from "#" on is ignored. A url without "?" gives an empty map.
	 */
	public static Map<String, String> parse(String url) {
		Map<String, String> params = new HashMap<String, String>();
		if (url == null) {
			return params;
		}
		int start = url.indexOf('?');
		if (start < 0) {
			return params;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		// For "?a=1&&b" the empty piece between the two "&" is skipped, which gives {a=1, b=""}.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			// Only the first "=" splits a pair, so "k=a=b" gives the value "a=b".
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	/**
	 * Falls back to the raw text when decoding throws, for example on a stray "%" as in "50%", so
	 * one bad pair never costs the rest of the map.
	 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
