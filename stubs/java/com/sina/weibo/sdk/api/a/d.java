/*
 * Stand-in for the Weibo SDK's share response: b is the error code (0 success, 1 cancel, 2
 * failure), c the error message.
 */
package com.sina.weibo.sdk.api.a;

public class d {

    public int b;
    public String c;
}
