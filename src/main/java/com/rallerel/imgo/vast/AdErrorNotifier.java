/*
 * Runnable that holds one failure's code, message, cause, request URL and response text, and hands
 * them to the owner's callback through onError when run.
 */
package com.rallerel.imgo.vast;

/**
 * @Title: AdErrorNotifier.java
 * @Package com.rallerel.imgo.vast
 */
class AdErrorNotifier implements Runnable {

    final AdManager owner;
    final int errorCode;
    final String message;
    final Throwable cause;
    final String url;
    final String response;

    AdErrorNotifier(AdManager owner, int code, String message, Throwable cause, String url, String response) {
        this.owner = owner;
        this.errorCode = code;
        this.message = message;
        this.cause = cause;
        this.url = url;
        this.response = response;
    }

    @Override
    public void run() {
        // The stored response text becomes the callback's chainLog argument.
        owner.callback.onError(errorCode, message, cause, url, response);
    }
}
