package com.rallerel.imgo.c;

/**
 * All four callbacks are empty, so subclasses override only the ones they need.
 */
public class AnimatorListenerAdapter extends com.b.a.c {

	@Override
	public void a(com.b.a.a animation) {
	}

	@Override
	public void b(com.b.a.a animation) {
	}

	@Override
	public void c(com.b.a.a animation) {
	}

	@Override
	public void d(com.b.a.a animation) {
	}
}
