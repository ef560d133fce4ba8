/*
 * Subclasses put the work in doUpdate; start() runs it on a new thread, and run() would run it on
 * the caller's thread.
 */
package com.rallerel.downloadsolibrary;

/**
 * 在后台线程里执行一次更新
 */
abstract class UpdateWorker extends Thread {

    @Override
    public void run() {
        doUpdate();
    }

    public abstract void doUpdate();
}
