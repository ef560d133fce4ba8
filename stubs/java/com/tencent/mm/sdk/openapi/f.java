/*
 * Stand-in for the WeChat SDK's event handler: a(a) gets requests from WeChat, a(b) responses.
 */
package com.tencent.mm.sdk.openapi;

public interface f {

    void a(a request);

    void a(b response);
}
