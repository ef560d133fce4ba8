/*
 * Parses an answer in two steps. It first tries the requested class. If that throws, it parses
 * into the base JsonEntity only to recover an error code. A 200 answer is cached when asked, hides
 * the loading view and reaches onSuccess. Any other code shows the failure view and reaches
 * onError. An empty or unparseable body reaches onFailure. onFinish is forwarded once every
 * request ends.
 */
package com.rallerel.imgo.net;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.loading.DataCallback;

import org.apache.http.Header;

/**
 * Parses an ApiClient answer into the requested entity and passes it on to the JsonCallback,
 * keeping the loading view in step.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class JsonResponseHandler extends TextHttpResponseHandler {
	final String url;
	final RequestParams params;
	final Class<? extends JsonEntity> entityClass;
	final boolean useCache;
	final DataCallback loading;
	final JsonCallback callback;

	JsonResponseHandler(String url, RequestParams params, Class<? extends JsonEntity> entityClass, boolean useCache,
			DataCallback loading, JsonCallback callback) {
		this.url = url;
		this.params = params;
		this.entityClass = entityClass;
		this.useCache = useCache;
		this.loading = loading;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		JsonEntity entity;
		try {
			// fastjson returns null for an empty body, which the null check below turns into a
			// failure.
			entity = JSON.parseObject(responseString, entityClass);
		} catch (Exception e) {
			// An error answer may not fit the entity class; its code is still read from the base.
			JsonEntity base = parseBase(responseString);
			// Suppose a class expects an object in data and the body is
			// {"err_code":500,"err_msg":"x","data":"oops"}. The first parse throws, but the base
			// parse yields 500, so onError gets 500 and "x" with a null entity. A base code of 200
			// means a success body that did not fit the class, so it counts as a failure.
			if (base != null && base.err_code != 200) {
				onServerError(base.err_code, base.err_msg, null);
			} else {
				onFailure(statusCode, headers, responseString, e);
			}
			return;
		}
		if (entity == null) {
			onFailure(statusCode, headers, responseString, new IllegalStateException("empty response"));
		} else if (entity.err_code == 200) {
			if (useCache) {
				// Only answers with code 200 are stored, so onCache never replays an error answer.
				CacheManager.saveCache(url, params, responseString);
			}
			if (loading != null) {
				loading.hide();
			}
			if (callback != null) {
				callback.onSuccess(entity);
			}
		} else {
			onServerError(entity.err_code, entity.err_msg, entity);
		}
	}

	private static JsonEntity parseBase(String text) {
		try {
			return JSON.parseObject(text, JsonEntity.class);
		} catch (Exception e) {
			return null;
		}
	}

	private void onServerError(int code, String message, JsonEntity entity) {
		if (loading != null) {
			loading.showFailure();
		}
		if (callback != null) {
			callback.onError(code, message, entity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (loading != null) {
			loading.showFailure();
		}
		if (callback != null) {
			// The raw body goes to the callback as the message. When nothing was received it may
			// be null.
			callback.onFailure(statusCode, responseString, throwable);
		}
	}

	@Override
	public void onFinish() {
		// The library sends this after its success or failure callback, so it also follows each
		// parse-failure route above.
		if (callback != null) {
			callback.onFinish();
		}
	}
}
