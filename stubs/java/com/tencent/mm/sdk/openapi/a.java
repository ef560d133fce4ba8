/*
 * Stand-in for the WeChat SDK's base request; a() is its command type.
 */
package com.tencent.mm.sdk.openapi;

public abstract class a {

    public abstract int a();
}
