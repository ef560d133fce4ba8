/*
 * The media engine as the control panel sees it: calls for source, timeouts and transport, queries
 * for position and buffering, and setters for the listener callbacks the engine raises.
 */
package com.rallerel.common.controller;

/**
 * 播放内核的控制接口，时间均为毫秒
 */
public interface MediaControl {
	void setVideoPath(String path);

	/**
	 * Replaces the source of the current player, reusing it where the engine allows.
	 */
	void resetVideoPath(String path);

	void setTimeout(int connectMillis, int dataReceiveMillis);

	void start();

	void pause();

	/**
	 * The simple panel passes the progress fraction times getDuration, so 0.5 of 120000 seeks to
	 * 60000.
	 */
	void seekTo(int milliSeconds);

	void reset();

	void release();

	int getCurrentPosition();

	int getDuration();

	/**
	 * The simple panel reads this as 0 to 100 and scales it onto its 1000-step seek bar.
	 */
	int getBufferedPercentage();

	int getTotalBuffering();

	boolean isPlaying();

	boolean isPrepared();

	boolean isCompletion();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnBufferingUpdateListener(BufferingUpdateListener listener);

	void setOnPauseListener(OnPauseListener listener);

	void setOnStartListener(OnStartListener listener);

	void setSurfaceHolderListener(SurfaceHolderListener listener);
}
