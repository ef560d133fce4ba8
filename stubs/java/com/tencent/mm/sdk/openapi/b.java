/*
 * Stand-in for the WeChat SDK's base response; a is the error code (0 ok, -2 user cancelled, -4
 * denied).
 */
package com.tencent.mm.sdk.openapi;

public class b {

    public int a;
}
