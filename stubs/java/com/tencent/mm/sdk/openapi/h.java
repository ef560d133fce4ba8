/*
 * Stand-in for the WeChat SDK's sign-in request: b is the scope, c_3 the state.
 */
package com.tencent.mm.sdk.openapi;

public class h extends a {

    public String b;
    public String c_3;

    @Override
    public int a() {
        return 1;
    }
}
