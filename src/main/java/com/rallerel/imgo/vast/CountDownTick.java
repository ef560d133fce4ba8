/*
 * Runnable that CountDown posts every second; running it calls the view's tick, which may post it
 * again.
 */
package com.rallerel.imgo.vast;

class CountDownTick implements Runnable {

    final CountDown countDown;

    CountDownTick(CountDown countDown) {
        this.countDown = countDown;
    }

    @Override
    public void run() {
        countDown.tick();
    }
}
