/*
 * Stand-in for the WeChat SDK's share request carrying a web page message: its url, title,
 * description and thumbnail (thumbData), sent to a chat (scene 0) or to moments (scene 1).
 * Its command type is 2 (share), which the API stand-in answers with nothing.
 */
package com.tencent.mm.sdk.openapi;

public class j extends a {

    public String webpageUrl;
    public String title;
    public String description;
    public byte[] thumbData;
    public int scene;

    @Override
    public int a() {
        return 2;
    }
}
