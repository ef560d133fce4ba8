/*
 * Thin wrapper over one shared AsyncHttpClient. Both methods turn a path into a full url and pass
 * the handler straight to the client, which runs the request asynchronously. Every request shares
 * the client's settings, including its timeout and the per-request context below.
 */
package com.rallerel.imgo.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.rallerel.imgo.global.AppConfig;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP 请求，结果原样交给 handler
 * <p>
 * A url starting with "http" is used as it is; any other url is a path on AppConfig.baseUrl.
 */
public class ApiRequest {

	/**
	 * Static and shared by all requests, so a setting changed on it applies to every later
	 * request.
	 */
	static final AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own context over the client's: in the one shared context a
		 * request's interceptors read the connection of another request, which may already be
		 * released, and the request fails ("Connection has been shut down").
		 */
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		// 15000 ms, which AsyncHttpClient.setTimeout applies as both the connect timeout and the
		// response timeout.
		client.setTimeout(15000);
	}

	static String fullUrl(String url) {
		// Only these two full prefixes count as complete urls. For example,
		// "/channel/getCategoryInfo" is not one, so it is appended to baseUrl.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// baseUrl holds the scheme and host only, so the path must begin with "/". It is read on
		// every call, so a change to it affects the next request.
		return AppConfig.baseUrl + url;
	}

	public static void request(String url, AsyncHttpResponseHandler handler) {
		request(url, null, handler);
	}

	/**
	 * GET, the parameters in the query.
	 */
	public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(fullUrl(url), params, handler);
	}

	/**
	 * POST, the parameters as a form; with a file among them the form is multipart.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(fullUrl(url), params, handler);
	}
}
