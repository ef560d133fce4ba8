/*
 * Defines the result hooks that ApiClient calls. Only onSuccess must be written, and every other
 * hook does nothing by default. JsonResponseHandler calls the three-argument onError, whose
 * default forwards to the two-argument form, so a subclass overrides whichever one it needs.
 */
package com.rallerel.imgo.net;

import com.rallerel.imgo.net.entity.JsonEntity;

/**
 * ApiClient 的回调，在主线程调用
 * <p>
 * An answer with err_code 200 goes to onSuccess. Another err_code goes to onError with the
 * server's err_code and err_msg. A request that gets no usable answer (no connection, an HTTP
 * error, a body that is not the expected JSON) goes to onFailure with the HTTP status (0 when
 * there was none) and the response body. onFinish follows every request. onCache receives the
 * stored copy of an earlier answer when the request asked for the cache.
 */
public abstract class JsonCallback<T extends JsonEntity> {

	public abstract void onSuccess(T entity);

	public void onCache(T entity) {
	}

	public void onError(int code, String message) {
	}

	/**
	 * entity is the parsed answer, null when it did not parse as the requested class.
	 */
	public void onError(int code, String message, T entity) {
		// A subclass that overrides this form without calling super stops the two-argument onError
		// from running.
		onError(code, message);
	}

	public void onFailure(int code, String message, Throwable error) {
	}

	public void onFinish() {
	}
}
