/*
 * Wraps the inflated control layout in a FrameLayout and drives it from a MediaControl. Clicks on
 * the play/pause view start or pause playback. The seek bar and addProgress move a shown position,
 * and the seek bar turns it into a seek only on release. While the panel shows, a Handler loop
 * refreshes the times and progress every second. The dragging flag stops that loop from
 * overwriting a position being chosen and holds back the automatic hide. setFunction must be
 * called before the controls can act.
 */
package com.rallerel.common.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallerel.common.util.PlaybackHelper;

import java.lang.ref.WeakReference;

/**
 * A control bar built around a layout the screen inflates. setBaseFunctionView names the views it
 * drives; an id of 0 means the layout has no such view. While shown, it refreshes the times and
 * the seek bar every second and hides itself after 5 s.
 */
public class SimplePlayerControlPanel extends FrameLayout implements ControlPanel,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final int MSG_REFRESH = 1;
	private static final int MSG_HIDE = 2;
	/**
	 * Each show or user action restarts this 5000 ms countdown to hide.
	 */
	private static final int HIDE_DELAY_MILLIS = 5000;
	private static final int REFRESH_MILLIS = 1000;
	/**
	 * The seek bar runs from 0 to 1000, giving steps of a tenth of a percent of the duration.
	 */
	private static final int SEEK_BAR_MAX = 1000;

	private View controlView;
	private View lockScreenView;
	private TextView titleView;
	private SeekBar seekBar;
	private TextView durationView;
	private TextView positionView;
	private View playPauseView;
	private View fullScreenView;

	private MediaControl mediaControl;
	private PlayerControl playerControl;
	private DragListener dragListener;
	private OnPlayPauseIconClickingListener playPauseListener;
	private String videoName;
	private boolean showing;
	/**
	 * True while the seek bar or a progress slide is moving; the periodic refresh then leaves the
	 * progress alone.
	 */
	private boolean dragging;
	/**
	 * The last shown position as a fraction from 0 to 1; refresh sets it from the engine, and
	 * drags set it from the user.
	 */
	private float progressPercent;
	/**
	 * A Handler built this way is bound to the looper of the thread that constructs the panel, so
	 * refresh and hide messages run on that thread.
	 */
	private final Handler handler = new PanelHandler(this);

	public SimplePlayerControlPanel(Context context, View controlView) {
		super(context);
		this.controlView = controlView;
		addView(controlView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Starts hidden, and showing stays false until show is called.
		setVisibility(INVISIBLE);
	}

	/**
	 * Ids of the views inside the control layout; 0 for a view the layout doesn't have.
	 */
	public void setBaseFunctionView(int titleId, int seekBarId, int durationId,
			int positionId, int playPauseId) {
		titleView = titleId == 0 ? null : (TextView) controlView.findViewById(titleId);
		seekBar = seekBarId == 0 ? null : (SeekBar) controlView.findViewById(seekBarId);
		durationView = durationId == 0 ? null : (TextView) controlView.findViewById(durationId);
		positionView = positionId == 0 ? null : (TextView) controlView.findViewById(positionId);
		playPauseView = playPauseId == 0 ? null : controlView.findViewById(playPauseId);
		// A name set before the title view was known is applied here.
		if (titleView != null && videoName != null) {
			titleView.setText(videoName);
		}
		if (seekBar != null) {
			// Fixing the maximum here keeps setProgress and onProgressChanged on the same 0-1000
			// scale.
			seekBar.setMax(SEEK_BAR_MAX);
			seekBar.setOnSeekBarChangeListener(this);
		}
		if (playPauseView != null) {
			playPauseView.setOnClickListener(this);
		}
	}

	/**
	 * The view that switches between full screen and the inline player.
	 */
	public void setFullScreenView(int fullScreenId) {
		fullScreenView = controlView.findViewById(fullScreenId);
		fullScreenView.setOnClickListener(this);
	}

	public void setPlayPauseIconClickingListener(OnPlayPauseIconClickingListener listener) {
		playPauseListener = listener;
	}

	/**
	 * The lock view shows and hides with the panel. While the screen is locked the panel shows
	 * only the lock view, so the screen can be unlocked.
	 */
	public void setLockScreenView(View view) {
		lockScreenView = view;
		// Adding a view that already has a parent would throw, so only a parentless view is laid
		// over the controls.
		if (view.getParent() == null) {
			addView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setFunction(MediaControl mediaControl, PlayerControl playerControl) {
		this.mediaControl = mediaControl;
		this.playerControl = playerControl;
	}

	@Override
	public void setVideoName(String name) {
		videoName = name;
		if (titleView != null) {
			titleView.setText(name);
		}
	}

	@Override
	public void setOnVideoProgressChangeListener(DragListener listener) {
		dragListener = listener;
	}

	@Override
	public void show() {
		showing = true;
		// The lock state is applied before the panel becomes visible, so a locked screen never
		// flashes its controls.
		showLockState();
		setVisibility(VISIBLE);
		// Removing any queued refresh first keeps a second show from starting a second refresh
		// loop.
		handler.removeMessages(MSG_REFRESH);
		handler.sendEmptyMessage(MSG_REFRESH);
		scheduleHide();
	}

	@Override
	public void hide() {
		showing = false;
		setVisibility(INVISIBLE);
		// Clearing both messages stops the refresh loop and any pending hide.
		handler.removeMessages(MSG_REFRESH);
		handler.removeMessages(MSG_HIDE);
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void addProgress(float percent, boolean fromGesture) {
		// A new slide starts from the position now playing.
		if (!dragging) {
			progressPercent = playingPercent();
			dragging = true;
		}
		// Playing at 30% with percent 0.25 gives 0.55, while 0.9 plus 0.2 is clamped to 1.
		progressPercent += percent;
		if (progressPercent < 0f) {
			progressPercent = 0f;
		} else if (progressPercent > 1f) {
			progressPercent = 1f;
		}
		showProgress(progressPercent);
		// The final step only ends the slide; no seek is made here.
		if (!fromGesture) {
			dragging = false;
		}
	}

	@Override
	public float getProgressPercent() {
		return progressPercent;
	}

	@Override
	public void onFullScreenIconClicked(boolean isFullScreen) {
		if (fullScreenView != null) {
			fullScreenView.setSelected(isFullScreen);
		}
	}

	@Override
	public void updateBatteryLevel(int level) {
		// This panel has no battery indicator.
	}

	@Override
	public void onClick(View v) {
		if (v == playPauseView && mediaControl != null) {
			boolean playing;
			// Toggles by asking the engine whether it is playing now; the click also restarts the
			// hide countdown.
			if (mediaControl.isPlaying()) {
				mediaControl.pause();
				playing = false;
			} else {
				mediaControl.start();
				playing = true;
			}
			if (playPauseListener != null) {
				playPauseListener.onPlayPauseIconClicking(playing);
			}
			scheduleHide();
		} else if (v == fullScreenView && playerControl != null) {
			playerControl.setFullScreen();
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user moves count, so setProgress calls made by refresh and showProgress don't loop
		// back through here.
		if (fromUser) {
			progressPercent = (float) progress / SEEK_BAR_MAX;
			showProgress(progressPercent);
			if (dragListener != null) {
				// Converted to 0-100 with integer division, so seek bar position 537 gives 53.
				dragListener.onDragging(progress * 100 / SEEK_BAR_MAX);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		dragging = true;
		// No auto-hide while the thumb is held; onStopTrackingTouch schedules it again.
		handler.removeMessages(MSG_HIDE);
		if (dragListener != null) {
			dragListener.onStartDrag();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		dragging = false;
		if (mediaControl != null && mediaControl.getDuration() > 0) {
			// The seek happens only on release, so 0.5 of a 120000 ms duration seeks to 60000; a
			// duration of 0 skips the seek.
			mediaControl.seekTo((int) (progressPercent * mediaControl.getDuration()));
		}
		if (dragListener != null) {
			dragListener.onStopDrag();
		}
		scheduleHide();
	}

	/**
	 * Also run with each refresh, so unlocking while the panel shows brings the controls back.
	 */
	final void showLockState() {
		boolean locked = playerControl != null && playerControl.isScreenLocked();
		// Only the controls hide; the lock view is a sibling in this frame, so it stays visible.
		controlView.setVisibility(locked ? INVISIBLE : VISIBLE);
	}

	private void scheduleHide() {
		handler.removeMessages(MSG_HIDE);
		handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MILLIS);
	}

	private float playingPercent() {
		if (mediaControl == null || mediaControl.getDuration() <= 0) {
			return 0f;
		}
		// For example, 45000 ms into a 180000 ms video gives 0.25.
		return (float) mediaControl.getCurrentPosition() / mediaControl.getDuration();
	}

	/**
	 * Shows a dragged position on the seek bar and the position text, not the one playing.
	 */
	private void showProgress(float percent) {
		if (seekBar != null) {
			seekBar.setProgress((int) (percent * SEEK_BAR_MAX));
		}
		if (positionView != null && mediaControl != null && mediaControl.getDuration() > 0) {
			// The time shown is the dragged fraction of the duration, so 0.25 of 180000 ms shows
			// 45000 ms, formatted.
			positionView.setText(PlaybackHelper.formatTime((int) (percent * mediaControl.getDuration())));
		}
	}

	final void refresh() {
		// Skipped mid-drag so that the position the user is choosing isn't replaced by the playing
		// one.
		if (mediaControl == null || dragging) {
			return;
		}
		int duration = mediaControl.getDuration();
		// Without a positive duration there is nothing to scale, so the views keep their last
		// values.
		if (duration <= 0) {
			return;
		}
		int position = mediaControl.getCurrentPosition();
		progressPercent = (float) position / duration;
		if (seekBar != null) {
			seekBar.setProgress((int) (progressPercent * SEEK_BAR_MAX));
			// Buffered percent scaled to the seek bar, so 40% gives 400.
			seekBar.setSecondaryProgress(mediaControl.getBufferedPercentage() * SEEK_BAR_MAX / 100);
		}
		if (durationView != null) {
			durationView.setText(PlaybackHelper.formatTime(duration));
		}
		if (positionView != null) {
			positionView.setText(PlaybackHelper.formatTime(position));
		}
	}

	/**
	 * Called when the play/pause view is clicked, after playback has been switched.
	 */
	public interface OnPlayPauseIconClickingListener {
		/**
		 * @param playing true when the click started playback, false when it paused it
		 */
		void onPlayPauseIconClicking(boolean playing);
	}

	/**
	 * Holds the panel weakly, so queued refreshes don't keep the screen alive.
	 */
	static class PanelHandler extends Handler {
		final WeakReference<SimplePlayerControlPanel> panelRef;

		PanelHandler(SimplePlayerControlPanel panel) {
			panelRef = new WeakReference<SimplePlayerControlPanel>(panel);
		}

		@Override
		public void handleMessage(Message msg) {
			// A panel that has already been collected drops the message.
			SimplePlayerControlPanel panel = panelRef.get();
			if (panel == null) {
				return;
			}
			switch (msg.what) {
			case MSG_REFRESH:
				panel.showLockState();
				panel.refresh();
				// The loop reschedules itself only while the panel shows, so hide ends it.
				if (panel.showing) {
					sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_MILLIS);
				}
				break;
			case MSG_HIDE:
				// A hide that falls due mid-drag is dropped, not delayed; the next scheduleHide
				// sets a new one.
				if (!panel.dragging) {
					panel.hide();
				}
				break;
			default:
				break;
			}
		}
	}
}
