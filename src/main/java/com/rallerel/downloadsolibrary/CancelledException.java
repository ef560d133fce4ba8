package com.rallerel.downloadsolibrary;

/**
 * 更新被取消时抛出
 */
public class CancelledException extends Exception {
}
