/*
 * Stand-in for the animation library's animator listener: a end, b cancel, c start, d repeat.
 */
package com.b.a;

public interface b {

    void a(a animation);

    void b(a animation);

    void c(a animation);

    void d(a animation);
}
