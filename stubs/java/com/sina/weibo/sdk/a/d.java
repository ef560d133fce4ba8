/*
 * Stand-in for the Weibo SDK's auth listener: a() cancelled, a(Bundle) completed with the token
 * values, a(exception) failed.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {

    void a();

    void a(Bundle values);

    void a(com.sina.weibo.sdk.b.c exception);
}
