/*
 * Stand-in for the Weibo SDK's request listener: a(String) gets the response, a(exception) the
 * failure.
 */
package com.sina.weibo.sdk.net;

public interface g {

    void a(String response);

    void a(com.sina.weibo.sdk.b.c exception);
}
