/*
 * Stand-in for the WeChat SDK's share response.
 */
package com.tencent.mm.sdk.openapi;

public class l extends b {
}
