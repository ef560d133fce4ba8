/*
 * Stand-in for the Weibo SDK's share response handler.
 */
package com.sina.weibo.sdk.api.a;

public interface f {

    void a(d response);
}
