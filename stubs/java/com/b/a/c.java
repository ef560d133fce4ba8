/*
 * Stand-in for the animation library's listener adapter: every callback does nothing.
 */
package com.b.a;

public abstract class c implements b {

    @Override
    public void a(a animation) {
    }

    @Override
    public void b(a animation) {
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void d(a animation) {
    }
}
