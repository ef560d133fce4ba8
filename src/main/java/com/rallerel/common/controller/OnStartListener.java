/*
 * Lets the page react when playback is about to start or resume.
 */
package com.rallerel.common.controller;

/**
 * Called just before a prepared video starts or resumes.
 */
public interface OnStartListener {
	void onStart();
}
