/*
 * Front door for JSON requests. Every overload funnels into the six-argument request, which may
 * first deliver a cached copy. It then hands the call to ApiRequest together with a
 * JsonResponseHandler that parses, caches and reports the answer. The callback sees onCache at
 * most once, before the network answer. After that it gets exactly one of onSuccess, onError or
 * onFailure, followed by onFinish.
 */
package com.rallerel.imgo.net;

import com.loopj.android.http.RequestParams;
import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.loading.DataCallback;

/**
 * 接口请求：JSON 答复解析为 entityClass 后交给 JsonCallback（见 JsonCallback 的说明）
 * <p>
 * A url starting with "http" is used as it is; any other url is a path on AppConfig.baseUrl.
 * request sends a GET, post a form POST. With useCache a stored copy of the last good answer goes
 * to onCache before the request is sent, and each good answer is stored. The loading view, when
 * given, shows while the request runs, hides on success and shows the failure view otherwise.
 */
public class ApiClient {

	public static <T extends JsonEntity> void request(String url, Class<T> entityClass, JsonCallback callback) {
		request(false, url, null, entityClass, null, callback);
	}

	public static <T extends JsonEntity> void request(String url, RequestParams params, Class<T> entityClass,
			JsonCallback callback) {
		request(false, url, params, entityClass, null, callback);
	}

	public static <T extends JsonEntity> void request(String url, RequestParams params, Class<T> entityClass,
			DataCallback loading, JsonCallback callback) {
		request(false, url, params, entityClass, loading, callback);
	}

	public static <T extends JsonEntity> void request(boolean useCache, String url, RequestParams params,
			Class<T> entityClass, JsonCallback callback) {
		request(useCache, url, params, entityClass, null, callback);
	}

	@SuppressWarnings("unchecked")
	public static <T extends JsonEntity> void request(boolean useCache, String url, RequestParams params,
			Class<T> entityClass, DataCallback loading, JsonCallback callback) {
		boolean cached = false;
		// The cache is read only when a callback would receive the copy. With a null callback
		// nothing is looked up.
		if (useCache && callback != null) {
			T entity = CacheManager.fetchEntity(url, params, entityClass);
			if (entity != null) {
				callback.onCache(entity);
				cached = true;
			}
		}
		// A cached copy on screen keeps the loading view from showing while the fresh request
		// runs. The handler still hides that view, or shows the failure view, when the answer
		// comes.
		if (loading != null && !cached) {
			loading.showLoading();
		}
		ApiRequest.request(url, params,
				new JsonResponseHandler(url, params, entityClass, useCache, loading, callback));
	}

	public static <T extends JsonEntity> void post(String url, RequestParams params, Class<T> entityClass,
			JsonCallback callback) {
		// post never reads or writes the cache and takes no loading view.
		ApiRequest.post(url, params, new JsonResponseHandler(url, params, entityClass, false, null, callback));
	}
}
