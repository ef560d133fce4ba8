/*
 * Makes every subclass wait, after each test, until the app's pending HTTP requests are answered
 * and the main looper is idle.
 */
package com.rallerel.imgo;

import org.junit.After;

/** A test of the app against the replacement server: it ends once the app's requests are answered. */
public abstract class ServerTest {

	@After
	public void settle() throws InterruptedException {
		TestServer.settle();
	}
}
