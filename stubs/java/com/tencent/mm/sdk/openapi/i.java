/*
 * Stand-in for the WeChat SDK's sign-in response; e is the code to exchange for a token.
 */
package com.tencent.mm.sdk.openapi;

public class i extends b {

    public String e;
}
