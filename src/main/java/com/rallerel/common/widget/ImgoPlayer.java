/*
 * A FrameLayout that hosts a media view chosen at construction and stacks optional overlays above
 * it: control panel, loading, buffering, gesture and custom views. Touches on the player become a
 * tap to toggle the controls, a double tap, a pinch, or a one-finger slide that changes volume,
 * brightness or seek position. Fullscreen switches by resizing this view inside its LinearLayout
 * or RelativeLayout parent, while accelerometer readings and a rotation-setting observer decide
 * when the device's rotation may drive it. Delayed messages on one shared handler end the gesture
 * overlays, poll buffering progress and clear the user-rotation flag. Timeouts and the control
 * panel should be set before startPlayer, and cleanUp unregisters the receivers that startPlayer
 * registers.
 */
package com.rallerel.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import com.rallerel.common.model.BreakPoint;
import com.rallerel.common.util.DebugLog;
import com.rallerel.common.util.DeviceUtil;
import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.controller.BufferingUpdateListener;
import com.rallerel.common.controller.ControlPanel;
import com.rallerel.common.controller.DragListener;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnCompletionListener;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.common.controller.OnInfoListener;
import com.rallerel.common.controller.OnPauseListener;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.common.controller.OnSeekCompleteListener;
import com.rallerel.common.controller.OnStartListener;
import com.rallerel.common.controller.PlayerControl;
import com.rallerel.common.controller.SurfaceHolderListener;
import com.rallerel.imgo.util.AnimationCallback;
import com.rallerel.imgo.util.AnimationHelper;

/**
 * Also acts as the accelerometer listener for auto rotation, and as the PlayerControl handed to
 * the control panel in setControlPanel.
 */
public class ImgoPlayer extends FrameLayout implements SensorEventListener,
		PlayerControl {
	static String TAG = ImgoPlayer.class.getSimpleName();
	/**
	 * Message codes for InternalHandler; each is posted and removed by this value, so the message
	 * codes must stay distinct from one another.
	 */
	private static final int UPDATE_BATTERY_LEVEL = 10;
	private static final int DISMISS_BRIGHTNESS_LAYOUT = 11;
	private static final int DISMISS_VOLUME_LAYOUT = 12;
	private static final int DISMISS_PROGRESS_LAYOUT = 13;
	private static final int DISMISS_BUFFERING_LAYOUT = 14;
	private static final int GET_BUFFER_PERCENTAGE = 15;
	private static final int CLEAN_LOCK = 40;
	private static final int TOGGLE_CONTROLLER_VISIBILITY = 30;
	/**
	 * Values for slideType, chosen on the first move of a slide and kept until isSlide is reset by
	 * the next ACTION_DOWN.
	 */
	private static final int SLIDE_TYPE_VOLUME = 20;
	private static final int SLIDE_TYPE_BRIGHTNESS = 21;
	private static final int SLIDE_TYPE_PROGRESS = 22;
	/**
	 * Created in initContent as one of two implementations, picked by
	 * PlaybackHelper.getPlayerType.
	 */
	MediaControl videoView;
	ControlPanel mControlPanel;
	/**
	 * Child index saved by removeControlPanel; 0 makes setControlPanel append, because slot 0
	 * holds the video view added first in initContent.
	 */
	private int controlPanelIndex;
	View mBufferingView;
	View mLoadingView;

	OnCompletionListener mOnCompletionListener;
	OnErrorListener mOnErrorListener;
	OnProgressChangeListener mOnProgressChangeListener;
	OnChangeListener mOnVideoProgressChangeListener;
	OnChangeListener mOnVolumeChangingListener;
	OnChangeListener mOnBrightnessChangingListener;
	OnPreparedListener mOnPreparedListener;
	OnSeekCompleteListener mOnSeekCompleteListener;
	OnFinishListener onFinishListener;
	OnBufferingListener mOnBufferingListener;
	OnBufferringListener mOnBufferringListener;
	private BufferingUpdateListener mOnBufferListener;
	OnBufferListener mBufferListener;
	/**
	 * mOldX/mOldY are the raw coordinates at ACTION_DOWN; mLastX is the x of the last applied
	 * progress step, so each move adds only its own delta.
	 */
	private float mOldX, mOldY, mLastX;
	/**
	 * Becomes true once a move passes 50 px; it then stops ACTION_UP from counting as a tap and
	 * fixes slideType for the rest of the gesture.
	 */
	private boolean isSlide;
	private int slideType;
	private ContentObserver observer;
	private SensorManager mSensorManager;
	private Sensor sensor;
	Context context;
	private BroadcastReceiver batteryLevelRcvr;
	private BroadcastReceiver phoneStateRcvr;
	private AudioManager mAudioManager;
	boolean autoFullScreen;
	private boolean isFullScreen;
	/**
	 * size and margins saved before entering full screen, restored on exit
	 */
	private int width, height;
	private int marginTop, marginLeft, marginBottom, marginRight;
	/**
	 * True after the user has forced the orientation through setFullScreen or the back key. While
	 * it is true, onConfigurationChanged makes no automatic switch and onSensorChanged looks for a
	 * matching tilt; CLEAN_LOCK clears it 300 ms later.
	 */
	public boolean fromUser;// 防止重复旋转
	String videoPath;
	private String videoName = "";
	boolean hideLock;
	/**
	 * Requested orientation captured in initContent (-1 without an Activity), restored when auto
	 * rotation is turned off.
	 */
	private int screenOrientation = -1;
	/**
	 * -2 means setLockScreen has not yet saved an orientation to restore on unlock.
	 */
	private int currentScreenOrientation = -2;
	private int mNetworkConnectMillis;// 网络连接超时
	private int mDataReceiveMillis;// 媒体数据读取超时
	boolean mBuffering;
	int batteryLevel;
	/**
	 * Distance between the first two pointers at ACTION_POINTER_DOWN, compared with the distance
	 * at ACTION_POINTER_UP to detect a pinch.
	 */
	private double firstDistance;
	/**
	 * 0 until the first volume slide reads the stream maximum.
	 */
	private int mMaxVolume;
	/**
	 * -1 (and -1f below) mean no baseline yet; each slide reads the current level once, and
	 * endGesture resets it, so every gesture is measured from the level at its start.
	 */
	private int mVolume = -1;
	private float mBrightness = -1f;
	BreakPoint breakPoint;
	boolean systemRotationLock;
	private boolean screenLocked;
	private boolean rotationLocked;
	private boolean useGesture = true;
	private OnDoubleClickListener mOnDoubleClickListener;
	private OnPinchListener mOnPinchListener;
	/**
	 * multiTouch blocks single-finger logic until the next ACTION_DOWN; lastTimeMillis and
	 * consumeEvent drive double-tap detection.
	 */
	private boolean multiTouch;
	private long lastTimeMillis;
	private boolean consumeEvent;
	boolean progressSlideGesture;
	private boolean volumeSlideGesture;
	private boolean brightnessSlideGesture;
	/**
	 * Compared with Configuration.ORIENTATION_PORTRAIT in changeScreen and
	 * changeRequestOrientation to decide whether window fullscreen flags and sensor orientation
	 * are applied.
	 */
	private int originScreenOrientation = -1;
	private boolean showLoadingView = true;
	private boolean showBufferingView = true;
	String videoId;
	private View mGestureView;
	/**
	 * 0f means the current horizontal slide has not yet started a progress change; the first valid
	 * move sets it and ACTION_UP clears it.
	 */
	private float firstValidX;
	// 进度条偏移量的倍率
	private float slideSensitivity = 0.1f;
	/**
	 * Fractions of the view width bounding where ACTION_DOWN must land for a vertical slide to
	 * change volume or brightness. They stay 0 until the listener setters run, so no x can match
	 * until then.
	 */
	private float volumeEndValidX;
	private float volumeStartValidX;
	private float brightnessEndValidX;
	private float brightnessStartValidX;
	private OnScreenSizeChangedListener mOnScreenSizeChangedListener;

	public ImgoPlayer(Context context) {
		super(context);
		initContent(context);
	}

	public ImgoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContent(context);
	}

	public ImgoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContent(context);
	}

	/**
	 * With enable true and the system rotation unlocked, it asks for sensor orientation (only when
	 * the original request is portrait) and listens to the accelerometer. Otherwise it restores
	 * screenOrientation and stops listening. Either path clears fromUser.
	 */
	final void changeRequestOrientation(boolean enable) {
		fromUser = false;
		if (enable && !systemRotationLock) {
			if (originScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			mSensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			((Activity) context).setRequestedOrientation(screenOrientation);
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * Each call flips isFullScreen: entering saves the size and margins and fills the parent,
	 * leaving puts them back. Nothing happens unless the context is an Activity. The control panel
	 * and the size listener are told the new state last.
	 */
	private void changeScreen(int requestedOrientation) {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(requestedOrientation);
			if (!isFullScreen) {// 非全屏
				isFullScreen = true;
				if (originScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					((Activity) context).getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				// Saved before being overwritten, so the exit branch can restore the exact values,
				// including -1 or -2 layout constants.
				height = getLayoutParams().height;
				width = getLayoutParams().width;
				// Only these parents are accepted. Any other parent throws, after the orientation
				// request and the isFullScreen flip have already happened.
				if (getParent() instanceof LinearLayout
						|| getParent() instanceof RelativeLayout) {
					MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
					marginLeft = lp.leftMargin;
					marginTop = lp.topMargin;
					marginRight = lp.rightMargin;
					marginBottom = lp.bottomMargin;
					lp.bottomMargin = 0;
					lp.rightMargin = 0;
					lp.topMargin = 0;
					lp.leftMargin = 0;
					// -1 is MATCH_PARENT, so together with the zeroed margins the player fills its
					// parent.
					lp.height = -1;
					lp.width = -1;
					setLayoutParams(lp);
				} else {
					throw new RuntimeException(this.getClass().getSimpleName()
							+ "'s parent in xml should be a LinearLayout or RelativeLayout");
				}
			} else {
				isFullScreen = false;
				// setFlags only changes bits inside the mask, which here is FLAG_FULLSCREEN alone.
				// The FLAG_FORCE_NOT_FULLSCREEN bit lies outside it, so the call just clears
				// FLAG_FULLSCREEN.
				if (originScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					((Activity) context).getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				getLayoutParams().height = height;
				getLayoutParams().width = width;
				if (getParent() instanceof LinearLayout
						|| getParent() instanceof RelativeLayout) {
					MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
					lp.leftMargin = marginLeft;
					lp.topMargin = marginTop;
					lp.rightMargin = marginRight;
					lp.bottomMargin = marginBottom;
					setLayoutParams(lp);
				} else {
					throw new RuntimeException(this.getClass().getSimpleName()
							+ "'s parent in xml should be a LinearLayout or RelativeLayout");
				}
			}
			mControlPanel.onFullScreenIconClicked(isFullScreen);
			if (mOnScreenSizeChangedListener != null) {
				mOnScreenSizeChangedListener.onScreenSizeChanged(isFullScreen);
			}
		}
	}

	/**
	 * Ends a slide by dropping the volume and brightness baselines and scheduling the matching end
	 * message: 1000 ms for brightness and volume, 100 ms for progress. Removing the pending
	 * message first restarts the delay when a new gesture ends before the old one fires.
	 */
	private void endGesture() {
		if (useGesture) {
			mVolume = -1;
			mBrightness = -1f;
			switch (slideType) {
			case SLIDE_TYPE_BRIGHTNESS:
				if (brightnessSlideGesture) {
					handler.removeMessages(DISMISS_BRIGHTNESS_LAYOUT);
					handler.sendEmptyMessageDelayed(DISMISS_BRIGHTNESS_LAYOUT,
							1000);
				}
				break;
			case SLIDE_TYPE_PROGRESS:
				if (progressSlideGesture && videoView.isPrepared()) {
					handler.removeMessages(DISMISS_PROGRESS_LAYOUT);
					handler.sendEmptyMessageDelayed(DISMISS_PROGRESS_LAYOUT,
							100);
				}
				break;
			case SLIDE_TYPE_VOLUME:
				if (volumeSlideGesture) {
					handler.removeMessages(DISMISS_VOLUME_LAYOUT);
					handler.sendEmptyMessageDelayed(DISMISS_VOLUME_LAYOUT, 1000);
				}
				break;
			}
		}
	}

	/**
	 * The listener fields and handler used here are instance initializers, which Java runs after
	 * super() and before this body, so they are non-null here. mOnBufferListener is still null at
	 * this point, which is why setOnTotalBufferingListener passes it to the video view again.
	 */
	private void initContent(Context context) {
		this.context = context;
		observer = new RotationSettingChangeObserver(handler);
		if (context instanceof Activity) {
			originScreenOrientation = screenOrientation = ((Activity) context)
					.getRequestedOrientation();
		} else {
			originScreenOrientation = screenOrientation = -1;
		}
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Any value other than 1 from PlaybackHelper.getPlayerType falls back to VideoView.
		if (PlaybackHelper.getPlayerType() == 1) {
			videoView = new ArcVideoView(context);
		} else {
			videoView = new VideoView(context);
		}
		PlaybackHelper.init(context);
		videoView.setOnCompletionListener(mCompletionListener);
		videoView.setOnPreparedListener(mPreparedListener);
		videoView.setOnSeekCompleteListener(mSeekCompleteListener);
		videoView.setSurfaceHolderListener(mSurfaceHolderListener);
		videoView.setOnInfoListener(mInfoListener);
		videoView.setOnErrorListener(mErrorListener);

		videoView.setOnBufferingUpdateListener(mOnBufferListener);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,
				-1, Gravity.CENTER);
		addView((View) videoView, layoutParams);
	}

	/**
	 * Registers at most once, guarded by the null check, and cleanUp undoes it. onReceive calls
	 * handleMessage directly, so the panel updates right away on the receiving thread instead of
	 * through the queue. The raw EXTRA_LEVEL (0 when absent) is passed on unscaled.
	 */
	private void monitorBatteryState() {
		if (batteryLevelRcvr == null) {
			batteryLevelRcvr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					batteryLevel = intent
							.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					Message msg = Message.obtain();
					msg.what = UPDATE_BATTERY_LEVEL;
					handler.handleMessage(msg);
				}
			};
			IntentFilter localIntentFilter = new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED);
			context.registerReceiver(batteryLevelRcvr, localIntentFilter);
		}
	}

	/**
	 * An outgoing call, or a state change to ringing or off-hook, calls
	 * PlaybackHelper.onPhoneCall. Changes to idle are ignored. Registered once per player, with
	 * the highest priority.
	 */
	private void monitorPhoneState() {
		if (phoneStateRcvr == null) {
			phoneStateRcvr = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					DebugLog.info(TAG, "onReceiver phone");
					if (intent.getAction().equals(
							Intent.ACTION_NEW_OUTGOING_CALL)) { // 拨打电话
						PlaybackHelper.onPhoneCall();
					} else {
						// 非去电即来电
						TelephonyManager tm = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						switch (tm.getCallState()) {
						case TelephonyManager.CALL_STATE_RINGING:// 响铃:来电，但不一定接通
							PlaybackHelper.onPhoneCall();
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK:// 接听来电的话，同时也意味着呼叫了电话
							PlaybackHelper.onPhoneCall();
							break;
						}
					}
				}
			};
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter
					.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			localIntentFilter
					.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			localIntentFilter.setPriority(Integer.MAX_VALUE);
			context.registerReceiver(phoneStateRcvr, localIntentFilter);
		}
	}

	/**
	 * percent is the upward move as a fraction of the view height, added to the brightness read at
	 * the slide's start. A window value <= 0, which includes the default -1 meaning follow the
	 * system, is treated as 0.5. Example: baseline 0.5 and a slide up 30% of the height gives 0.8,
	 * reported as 80. The result is clamped to 0.01..1.0.
	 */
	private void onBrightnessSlide(float percent) {
		handler.removeMessages(DISMISS_BRIGHTNESS_LAYOUT);
		if (context instanceof Activity) {
			Window window = ((Activity) context).getWindow();
			if (mBrightness < 0) {
				mBrightness = window.getAttributes().screenBrightness;
				if (mBrightness <= 0.00f)
					mBrightness = 0.50f;
				if (mBrightness < 0.01f)
					mBrightness = 0.01f;
				if (mOnBrightnessChangingListener != null) {
					mOnBrightnessChangingListener.onChangeStart();
				}
			}
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.screenBrightness = mBrightness + percent;
			if (attributes.screenBrightness > 1.0f) {
				attributes.screenBrightness = 1.0f;
			} else if (attributes.screenBrightness < 0.01f) {
				attributes.screenBrightness = 0.01f;
			}
			window.setAttributes(attributes);
			if (mOnBrightnessChangingListener != null) {
				mOnBrightnessChangingListener
						.onChanging((int) (attributes.screenBrightness * 100));
			}
		}
	}

	private void onProgressSlide(float percent, boolean fromGesture) {
		handler.removeMessages(DISMISS_PROGRESS_LAYOUT);
		// Only moves the control panel's progress; seeking happens once, on ACTION_UP.
		mControlPanel.addProgress(percent, fromGesture);
	}

	/**
	 * The level is max * percent added to the level at the slide's start, clamped to 0..max.
	 * Example: max 15, start 5, percent 0.2 gives (int)3.0 + 5 = 8, reported as 8 * 100 / 15 = 53.
	 * Flag 0 sets the stream with no system volume UI.
	 */
	private void onVolumeSlide(float percent) {
		handler.removeMessages(DISMISS_VOLUME_LAYOUT);
		if (mMaxVolume == 0) {
			mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		if (mVolume == -1) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
			if (mOnVolumeChangingListener != null) {
				mOnVolumeChangingListener.onChangeStart();
			}
		}

		int index = (int) (mMaxVolume * percent) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		if (mOnVolumeChangingListener != null) {
			mOnVolumeChangingListener.onChanging(index * 100 / mMaxVolume);
		}
	}

	/**
	 * Notifies the buffer listener, then schedules the buffering view's fade-in 500 ms later, so
	 * short stalls that end first never show it. It then starts the 200 ms percentage poll, which
	 * keeps running while mBuffering is true.
	 */
	final void startBuffering() {
		if (mBufferListener != null) {
			mBufferListener.onStartBuffer();
		}
		if (showBufferingView && mBufferingView != null
				&& mBufferingView.getVisibility() == View.INVISIBLE) {
			DebugLog.v(TAG, "start buffering animation");
			handler.removeMessages(DISMISS_BUFFERING_LAYOUT);
			handler.sendEmptyMessageDelayed(DISMISS_BUFFERING_LAYOUT, 500);
		}
		mBuffering = true;
		handler.sendEmptyMessage(GET_BUFFER_PERCENTAGE);
	}

	final void toggleMediaControlsVisibility() {
		// Controls toggle only while the video is prepared and not completed.
		if (videoView.isPrepared() && !videoView.isCompletion()
				&& mControlPanel != null) {
			if (mControlPanel.isShowing()) {
				hideController();
			} else {
				showController();
			}
		}
	}

	/** add a buffering view */
	public void addBufferingView(View bufferView,
			OnBufferingListener onBufferingListener) {
		mOnBufferingListener = onBufferingListener;
		mBufferingView = bufferView;
		// Must start INVISIBLE: startBuffering schedules the fade-in only for an invisible view.
		mBufferingView.setVisibility(INVISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mBufferingView, layoutParams);
	}

	/** add a buffering view */
	@Deprecated
	public void addBufferringView(View bufferView,
			OnBufferringListener onBufferringListener) {
		mOnBufferringListener = onBufferringListener;
		mBufferingView = bufferView;
		mBufferingView.setVisibility(INVISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mBufferingView, layoutParams);
	}

	/**
	 * custom view , for example , a custom captionView
	 */
	public void addCustomView(View view) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// Removing and re-adding puts an existing child last, so it draws on top, and avoids
		// adding a view that already has a parent.
		if (indexOfChild(view) >= 0) {
			removeView(view);
		}
		addView(view, layoutParams);
	}

	/**
	 * add a gesture layout in top of the videoView ,usually is the same size as
	 * video view
	 */
	public void addGestureView(View view) {
		mGestureView = view;
		if (mGestureView != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			addView(mGestureView, layoutParams);
		}
	}

	/** add a preparing layout cover the videoview */
	public void addPreparingView(View preparingView) {
		// The view is added as given. showLoadingView later shows it only if it is INVISIBLE, and
		// hideLoadingView hides it only if it is VISIBLE.
		mLoadingView = preparingView;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mLoadingView, layoutParams);
	}

	public void changeVideoPath(String videoPath) {
		this.videoPath = videoPath;
		// A nonzero position means something has played, so the position and duration are passed
		// to PlaybackHelper.saveBreakPoint before the path is reset.
		if (videoView.getCurrentPosition() != 0) {
			PlaybackHelper.saveBreakPoint(videoId, this.videoPath,
					videoView.getCurrentPosition(), videoView.getDuration());
		}
		hideController();
		videoView.resetVideoPath(videoPath);
		showLoadingView();
	}

	/**
	 * Undoes the registrations made by startPlayer and setAutoFullScreen. Any exception from
	 * releasing the video view is swallowed, so cleanup always finishes.
	 */
	public void cleanUp() {
		DebugLog.debug(TAG, "cleanup");
		if (batteryLevelRcvr != null) {
			context.unregisterReceiver(batteryLevelRcvr);
			batteryLevelRcvr = null;
		}
		if (phoneStateRcvr != null) {
			context.unregisterReceiver(phoneStateRcvr);
			phoneStateRcvr = null;
		}
		context.getContentResolver().unregisterContentObserver(observer);
		try {
			videoView.release();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/**
		 * 拦截返回键事件
		 */
		if (!screenLocked || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			if (videoView.isPrepared()
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& isFullScreen) {
				setFullScreen();
				fromUser = true;
				DebugLog.debug(TAG, "backpressed");
			} else {
				return super.dispatchKeyEvent(event);
			}
			return true;
		}
		return true;
	}

	public void endBuffering() {
		if (mBufferListener != null) {
			mBufferListener.onEndBuffer();
		}
		// The fade-out runs only if the buffering view is visible and buffering was still marked.
		// If the 500 ms fade-in is still pending, clearing mBuffering makes InternalHandler skip
		// it or fade the view back out.
		if (mBufferingView != null
				&& mBufferingView.getVisibility() == View.VISIBLE) {
			if (mBuffering) {
				DebugLog.v(TAG, "start endbuffer Animation");
				mBufferingView.startAnimation(AnimationUtils.loadAnimation(
						context, android.R.anim.fade_out));
				mBufferingView.setVisibility(INVISIBLE);
			}
		}
		mBuffering = false;
	}

	public ControlPanel getCurrentControlPanel() {
		return mControlPanel;
	}

	public int getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public int getDuration() {
		return videoView.getDuration();
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void hideController() {
		if (mControlPanel != null && mControlPanel.isShowing()) {
			mControlPanel.hide();
		}
	}

	public void hideLoadingView() {
		if (!hideLock && mLoadingView != null
				&& mLoadingView.getVisibility() == VISIBLE) {
			// hideLock keeps a second fade-out from starting while one runs; the animation's end
			// callback releases it.
			hideLock = true;
			mLoadingView.startAnimation(AnimationHelper.createAlphaAnimation(1.0f,
					0.0f, new AnimationCallback() {
						@Override
						public void onEnd() {
							super.onEnd();
							mLoadingView.setVisibility(INVISIBLE);
							hideLock = false;
						}
					}));
		}
	}

	public boolean isAutoFullscreen() {
		return autoFullScreen;
	}

	public boolean isCompletion() {
		return videoView.isCompletion();
	}

	public boolean isControllerShowing() {
		return mControlPanel == null ? false : mControlPanel.isShowing();
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public boolean isPrepared() {
		return videoView.isPrepared();
	}

	@Override
	public boolean isScreenLocked() {
		return screenLocked;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Skipped while fromUser is set, so a rotation that setFullScreen requested does not
		// toggle again. Otherwise each configuration change with auto fullscreen on and no
		// rotation lock flips the fullscreen state.
		if (!fromUser) {
			if (autoFullScreen && !rotationLocked && !systemRotationLock) {
				changeScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	/**
	 * 返回键、音量键、菜单键和通话键交由父类处理，以便用户使用音量键调整播放音量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (videoView.isPrepared()) {
			// Back, volume, menu and call keys skip this block and reach super. Headset hook and
			// play/pause toggle playback and are consumed. Stop pauses only while playing, then
			// falls through to super. Any other key toggles the controls.
			if (keyCode != KeyEvent.KEYCODE_BACK
					&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
					&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
					&& keyCode != KeyEvent.KEYCODE_MENU
					&& keyCode != KeyEvent.KEYCODE_CALL
					&& keyCode != KeyEvent.KEYCODE_ENDCALL) {
				if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
					if (videoView.isPlaying()) {
						videoView.pause();
						showController();
					} else {
						videoView.start();
						hideController();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
						&& videoView.isPlaying()) {
					videoView.pause();
					showController();
				} else {
					toggleMediaControlsVisibility();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Deprecated
	public void onPause() {
		// Same condition as unregisterRotationSensor, which also unregisters the accelerometer.
		if (mSensorManager != null && autoFullScreen && !systemRotationLock) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Deprecated
	public void onResume() {
		fromUser = false;
		if (autoFullScreen && !systemRotationLock) {
			mSensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Acts only while fromUser is set, that is, after the user forced an orientation. When the
	 * device's tilt matches the orientation that was forced, control goes back to the sensor, and
	 * fromUser is cleared 300 ms later.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (context instanceof Activity) {
			float x = event.values[0];
			float y = event.values[1];
			int orientation = ((Activity) context).getRequestedOrientation();
			if (fromUser) {
				if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						|| orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					// Example: held upright with x≈0 and y≈9.8, y - x = 9.8 > 4.5, so a forced
					// portrait is released. The x > 5 branch releases a forced landscape, and the
					// x < -5 branch a forced reverse or sensor landscape.
					if (y > 5.0f && y - x > 4.5f) {// gravity peaks near 9.8,
													// so y above 5.0f means
													// the device is upright
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
							((Activity) context)
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
							handler.sendEmptyMessageDelayed(CLEAN_LOCK, 300);
						}
					} else if (x > 5.0f && x - y > 4.5) {
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
								|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {

							((Activity) context)
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
							handler.sendEmptyMessageDelayed(CLEAN_LOCK, 300);
						}
					} else if (x < -5.0f && y - x > 4.5f) {
						if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
								|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
							((Activity) context)
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
							handler.sendEmptyMessageDelayed(CLEAN_LOCK, 300);
						}
					}
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, so this view takes the whole touch stream of every gesture.
		int width = getWidth();
		int height = getHeight();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isSlide = false;
			multiTouch = false;
			long millis = System.currentTimeMillis();
			// A DOWN within 300 ms of the last recorded DOWN is a double tap. lastTimeMillis keeps
			// the first tap's time, so a third tap within 300 ms of the first counts again.
			if (millis - lastTimeMillis < 300) {
				if (useGesture && mOnDoubleClickListener != null
						&& videoView.isPrepared()
						&& !videoView.isCompletion()) {
					mOnDoubleClickListener.onDoubleClick();
				}
				consumeEvent = true;
			} else {
				consumeEvent = false;
				lastTimeMillis = millis;
			}
			mOldX = event.getRawX();
			mOldY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Any second finger turns off tap and slide handling for the rest of the gesture.
			multiTouch = true;
			if (event.getPointerCount() >= 2) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				firstDistance = Math.hypot(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!multiTouch) {
				if (event.getAction() == MotionEvent.ACTION_UP && !isSlide) {
					// With a double-click listener, the tap's toggle is delayed 300 ms. The second
					// tap's UP removes that pending message and, since consumeEvent is set, posts
					// none, so a double tap does not toggle the controls.
					if (useGesture && mOnDoubleClickListener != null) {
						handler.removeMessages(TOGGLE_CONTROLLER_VISIBILITY);
						if (!consumeEvent) {
							handler.sendEmptyMessageDelayed(
									TOGGLE_CONTROLLER_VISIBILITY, 300);
						}
					} else {
						toggleMediaControlsVisibility();
					}

				}
				// The last move's delta is applied first, then the panel's percent becomes a
				// position kept at least 1000 ms before the end. Example: duration 60000 and
				// percent 0.99 gives 59400; the gap of 600 is under 1000, so the seek goes to
				// 59000.
				if (isSlide && progressSlideGesture && useGesture
						&& slideType == SLIDE_TYPE_PROGRESS
						&& videoView.isPrepared() && !videoView.isCompletion()) {
					onProgressSlide(
							(event.getRawX() - mLastX) * slideSensitivity
									/ width, false);
					int position = (int) (mControlPanel.getProgressPercent() * videoView.getDuration());
					if (videoView.getDuration() - position < 1000) {
						position = videoView.getDuration() - 1000;
					}
					videoView.seekTo(position);
					firstValidX = 0f;
				}
			}
			endGesture();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// getPointerCount still includes the lifting pointer, so 2 means two fingers are
			// becoming one. A change of more than 30 dp from the starting distance counts as a
			// pinch out or in.
			if (event.getPointerCount() == 2) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				double distance = Math.hypot(x, y);
				if (distance - firstDistance > DeviceUtil.dipToPx(context, 30)) {
					if (mOnPinchListener != null && useGesture) {
						mOnPinchListener.onPinchOut();
					}
				} else if (distance - firstDistance < -DeviceUtil.dipToPx(
						context, 30)) {
					if (mOnPinchListener != null && useGesture) {
						mOnPinchListener.onPinchIn();
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!multiTouch && event.getPointerCount() == 1) {
				int y = (int) event.getRawY();
				int x = (int) event.getRawX();
				// Moves within 50 px of the DOWN point do nothing. Past that, the larger axis
				// decides between a vertical slide (volume or brightness) and a horizontal one
				// (progress).
				if (Math.abs(mOldX - x) > 50 || Math.abs(mOldY - y) > 50) {
					if (Math.abs(mOldX - x) < Math.abs(mOldY - y)) {
						// The column is judged by the DOWN x, not the current x. If both ranges
						// contain it, the first move sets volume and then brightness, so
						// brightness wins.
						if (mOldX > width * volumeStartValidX
								&& mOldX < width * volumeEndValidX) {
							if (!isSlide) {
								slideType = SLIDE_TYPE_VOLUME;
							}
							if (slideType == SLIDE_TYPE_VOLUME
									&& volumeSlideGesture && useGesture
									&& videoView.isPrepared()
									&& !videoView.isCompletion()) {
								// (mOldY - y) / height is measured from the gesture's start.
								// Example: moving up 200 px on a 1000 px view gives 0.2.
								onVolumeSlide((mOldY - y) / height);
							}
						}
						if (mOldX > width * brightnessStartValidX
								&& mOldX < width * brightnessEndValidX) {
							if (!isSlide) {
								slideType = SLIDE_TYPE_BRIGHTNESS;
							}
							if (slideType == SLIDE_TYPE_BRIGHTNESS
									&& brightnessSlideGesture && useGesture
									&& videoView.isPrepared()
									&& !videoView.isCompletion()) {
								onBrightnessSlide((mOldY - y) / height);
							}
						}
					} else {
						if (!isSlide) {
							slideType = SLIDE_TYPE_PROGRESS;
						}
						if (slideType == SLIDE_TYPE_PROGRESS
								&& progressSlideGesture && useGesture
								&& videoView.isPrepared()
								&& !videoView.isCompletion()) {
							// The first valid horizontal move records the start and notifies both
							// progress listener families that a change has begun.
							if (firstValidX == 0f) {
								firstValidX = event.getRawX();
								mLastX = firstValidX;
								if (mOnVideoProgressChangeListener != null) {
									mOnVideoProgressChangeListener
											.onChangeStart();
								}
								if (mOnProgressChangeListener != null) {
									mOnProgressChangeListener
											.onChangeStart(true);
								}
							}
							// The step is the move since the last event, scaled by
							// slideSensitivity. Example: 100 px on a 1000 px width gives 100 * 0.1
							// / 1000 = 0.01, reported to the listeners as (int)1.0 = 1.
							onProgressSlide((x - mLastX) * slideSensitivity
									/ width, true);
							if (mOnVideoProgressChangeListener != null) {
								mOnVideoProgressChangeListener
										.onChanging((int) (100 * ((x - mLastX)
												* slideSensitivity / width)));
							}
							if (mOnProgressChangeListener != null) {
								mOnProgressChangeListener.onChanging(true,
										(int) ((x - mLastX) * slideSensitivity
												/ width * 100));
							}
							mLastX = x;
						}
					}
					// Set even when the slide matched no enabled gesture, so releasing the finger
					// never counts as a tap.
					isSlide = true;
				}
			}

			break;
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		toggleMediaControlsVisibility();
		// Toggles the controls but returns false, leaving the trackball event unconsumed.
		return false;
	}

	public void pause() {
		videoView.pause();
	}

	public void play() {
		videoView.start();
	}

	public void registerRotationSensor() {
		// Clears fromUser so onConfigurationChanged reacts to rotation again; the sensor is
		// registered only under auto fullscreen and without the system lock.
		fromUser = false;
		if (autoFullScreen && !systemRotationLock) {
			mSensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void release() {
		videoView.release();
	}

	/**
	 * removes the current control panel and remembers its position, so the
	 * next control panel set is added at the same index
	 */
	public void removeControlPanel() {
		if (mControlPanel != null) {
			// indexOfChild gives -1 for a panel that is not a child, and addView treats index -1
			// as appending.
			controlPanelIndex = indexOfChild((View) mControlPanel);
			removeView((View) mControlPanel);
		}
	}

	public void requestAudioFocus() {
		// Audio focus is requested only while music is already playing, with no focus-change
		// listener.
		if (mAudioManager.isMusicActive()) {
			mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	public void reset() {
		videoView.reset();
	}
	
	public void seekTo(int milliSeconds) {
		videoView.seekTo(milliSeconds);
	}

	@Override
	public void sendToDLNA() {

	};

	/**
	 * Ignored for a non-Activity context. It re-reads the system rotation lock and applies it.
	 * Under auto fullscreen, changes to the system auto-rotate setting then call
	 * RotationSettingChangeObserver.onChange.
	 */
	public void setAutoFullScreen(boolean on) {
		if (context instanceof Activity) {
			autoFullScreen = on;
			systemRotationLock = DeviceUtil.isAutoRotationLocked(context);
			changeRequestOrientation(on);

			if (autoFullScreen) {
				context.getContentResolver().registerContentObserver(
						Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
						true, observer);
			} else {
				context.getContentResolver().unregisterContentObserver(
						observer);
			}
		}
	}

	public void setBufferingViewVisibility(boolean on) {
		showBufferingView = on;
	}

	public void setControlPanel(ControlPanel controlPanel) {
		removeControlPanel();
		mControlPanel = controlPanel;
		// Gives the panel the video view and this player before the name and drag listener are
		// set.
		mControlPanel.setFunction(videoView, this);
		mControlPanel.setVideoName(videoName);
		// Panel drags are reported to both progress listener families, with user = false.
		mControlPanel.setOnVideoProgressChangeListener(new DragListener() {
			@Override
			public void onStartDrag() {
				if (mOnVideoProgressChangeListener != null) {
					mOnVideoProgressChangeListener.onChangeStart();
				}
				if (mOnProgressChangeListener != null) {
					mOnProgressChangeListener.onChangeStart(false);
				}
			}

			@Override
			public void onStopDrag() {
				if (mOnVideoProgressChangeListener != null) {
					mOnVideoProgressChangeListener.onChangeEnd();
				}
				if (mOnProgressChangeListener != null) {
					mOnProgressChangeListener.onChangeEnd(false);
				}
			}

			@Override
			public void onDragging(int progress) {
				if (mOnVideoProgressChangeListener != null) {
					mOnVideoProgressChangeListener.onChanging(progress);
				}
				if (mOnProgressChangeListener != null) {
					mOnProgressChangeListener.onChanging(false, progress);
				}
			}
		});
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		if (controlPanelIndex != 0) {
			addView((View) mControlPanel, controlPanelIndex, layoutParams);
		} else {
			addView((View) controlPanel, layoutParams);
		}
		// A newly set panel always starts hidden.
		hideController();
	}

	@Override
	public void setFullScreen() {
		fromUser = true;
		// fromUser is set before changeScreen, so the configuration change caused by this request
		// does not toggle fullscreen again. Leaving fullscreen restores the original requested
		// orientation; entering it asks for sensor landscape.
		if (isFullScreen) {
			changeScreen(originScreenOrientation);
		} else {
			changeScreen(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public void setGestureEnable(boolean on) {
		useGesture = on;
	}

	public void setLoadingViewVisibility(boolean on) {
		showLoadingView = on;
	}

	public void setLockScreen(boolean lock) {
		// One flag locks both the controls and the rotation.
		setLockScreen(lock, lock);
	}

	public void setLockScreen(boolean screenLock, boolean orientationLock) {
		screenLocked = screenLock;
		rotationLocked = orientationLock;
		// 屏幕锁定即控制按键关闭，手势关闭
		if (screenLocked) {
			hideController();
			useGesture = false;
		} else {
			showController();
			useGesture = true;
		}
		// A rotation lock fixes the current physical rotation as the requested orientation and
		// saves the previous request. ROTATION_180 matches no case, so the request stays as it
		// was. Both branches need an Activity context.
		if (rotationLocked) {
			unregisterRotationSensor();
			currentScreenOrientation = ((Activity) context)
					.getRequestedOrientation();
			int rotation = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getRotation();
			switch (rotation) {
			case Surface.ROTATION_0:
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case Surface.ROTATION_90:
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				((Activity) context)
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			}
		} else {
			registerRotationSensor();
			// Restores the request saved at lock time, if one was saved.
			if (currentScreenOrientation != -2) {
				((Activity) context)
						.setRequestedOrientation(currentScreenOrientation);
			}
		}
	}

	public void setOnBrightnessChangingListener(
			OnChangeListener listener, float startAt, float endAt) {
		// startAt and endAt are width fractions; for example, 0 and 0.5 limit brightness slides to
		// slides that start in the left half. Setting this enables the brightness gesture.
		brightnessStartValidX = startAt;
		brightnessEndValidX = endAt;
		brightnessSlideGesture = true;
		mOnBrightnessChangingListener = listener;
	}

	/**
	 * listen when video start buffered or end buffered;
	 */
	public void setOnBufferListener(OnBufferListener onBufferListener) {
		mBufferListener = onBufferListener;
	}

	public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
		mOnCompletionListener = onCompletionListener;
	}

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		mOnDoubleClickListener = listener;
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		mOnErrorListener = onErrorListener;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
	}

	public void setOnPauseListener(OnPauseListener onPauseListener) {
		videoView.setOnPauseListener(onPauseListener);
	}

	public void setOnPinchListener(OnPinchListener listener) {
		mOnPinchListener = listener;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	/**
	 * listen progress change events, both from gesture sliding on the player
	 * and from dragging the control panel's progress bar
	 */
	public void setOnProgressChangeListener(
			OnProgressChangeListener onProgressChangeListener) {
		mOnProgressChangeListener = onProgressChangeListener;
	}

	/**
	 * listen when changing in or out Fullscreen modle
	 */
	public void setOnScreenSizeChangedListener(
			OnScreenSizeChangedListener onScreenSizeChangedListener) {
		mOnScreenSizeChangedListener = onScreenSizeChangedListener;
	}

	public void setOnSeekCompleteListener(
			OnSeekCompleteListener onSeekCompleteListener) {
		mOnSeekCompleteListener = onSeekCompleteListener;
	}

	public void setOnStartListener(OnStartListener onStartListener) {
		videoView.setOnStartListener(onStartListener);
	}

	public void setOnTotalBufferingListener(
			BufferingUpdateListener onTotalBufferingListener) {
		// Must reach the video view here too, because initContent passed the field while it was
		// still null.
		mOnBufferListener = onTotalBufferingListener;
		videoView.setOnBufferingUpdateListener(mOnBufferListener);
	}
	
	/**
	 * @deprecated use {@link #setOnProgressChangeListener(OnProgressChangeListener)}
	 */
	@Deprecated
	public void setOnVideoProgressChangeListener(
			OnChangeListener onVideoProgressChangeListener) {
		mOnVideoProgressChangeListener = onVideoProgressChangeListener;
	}

	public void setOnVolumeChangingListener(OnChangeListener listener,
			float startAt, float endAt) {
		volumeStartValidX = startAt;
		volumeEndValidX = endAt;
		volumeSlideGesture = true;
		mOnVolumeChangingListener = listener;
	}

	public void setProgressSlideGesture(boolean on) {
		progressSlideGesture = on;
	}

	public void setTimeout(int networkConnectMillis, int dataReceiveMillis) {
		// Only stored here; startPlayer passes them to the video view, so they take effect on the
		// next startPlayer call.
		mNetworkConnectMillis = networkConnectMillis;
		mDataReceiveMillis = dataReceiveMillis;
	}

	public void showController() {
		if (mControlPanel != null && !mControlPanel.isShowing()) {
			mControlPanel.show();
		}
	}

	public void showLoadingView() {
		if (showLoadingView && mLoadingView != null
				&& mLoadingView.getVisibility() == INVISIBLE) {
			// Brought to front so it covers overlays added after it.
			mLoadingView.setVisibility(VISIBLE);
			bringChildToFront(mLoadingView);
		}
	}

	public void startPlayer(String name, String path, String uuid) {
		// Defaults initMeiaControl to true, which makes playback use setVideoPath.
		startPlayer(name, path, uuid, true);
	}

	/**
	 * make sure you have set controlPanel if you want to have it shown.
	 * 
	 * @param path
	 *            : must support utf-8 code;
	 * @param reserved
	 *            : deprecated
	 * @see startPlayer(String, String, String, boolean)
	 */
	@Deprecated
	public void startPlayer(String name, String path, String uuid,
			boolean initMeiaControl, boolean reserved) {
		startPlayer(name, path, uuid, initMeiaControl);
	}

	public void startPlayer(String name, String path, String uuid,
			boolean initMeiaControl) {
		// A null or blank path starts nothing and reports onError(null, 101000, 0) when an error
		// listener is set.
		if (path != null && !"".equals(path.trim())) {
			// A nonzero position means a video already started. Its position is passed to
			// saveBreakPoint when it has an id and has not completed, and onFinish(false) is sent
			// even for a completed video.
			if (videoView.getCurrentPosition() != 0) {
				// 非第一次播放 , 保存当前断点
				if (videoId != null && !videoId.trim().equals("")) {
					if (!videoView.isCompletion()) {
						PlaybackHelper.saveBreakPoint(videoId, this.videoPath,
								videoView.getCurrentPosition(),
								videoView.getDuration());
					}
				}
				if (onFinishListener != null) {
					onFinishListener.onFinish(false);
				}
			}
			videoName = name;
			if (mControlPanel != null) {
				mControlPanel.setVideoName(videoName);
				hideController();
			}
			videoId = uuid;
			videoView.setTimeout(mNetworkConnectMillis, mDataReceiveMillis);
			// true uses setVideoPath, false uses resetVideoPath.
			if (initMeiaControl) {
				videoView.setVideoPath(path);
			} else {
				videoView.resetVideoPath(path);
			}
			showLoadingView();
			videoPath = path;
			// Both monitors register only once, so repeated startPlayer calls add no more
			// receivers.
			monitorBatteryState();
			monitorPhoneState();
		}else {
			if (mOnErrorListener != null) {
				// 播放地址为空
				mOnErrorListener.onError(null, 101000, 0);
			}
		}

	}

	public void unregisterRotationSensor() {
		if (mSensorManager != null && autoFullScreen && !systemRotationLock) {
			mSensorManager.unregisterListener(this);
		}
	}

	private OnPreparedListener mPreparedListener = new OnPreparedListener() {
		@Override
		public void onPrepared(final MediaControl player) {
			// The breakpoint for the current videoId is kept in a field, so onCompletion can clear
			// it. The seek runs before the user listener and before the loading view fades.
			breakPoint = PlaybackHelper.getBreakPoint(videoId);
			if (PlaybackHelper.isBreakPointEnabled()) {
				if (breakPoint != null) {
					player.seekTo(breakPoint.getPosition());
					DebugLog.debug(TAG, "----------seekto : "
							+ breakPoint.getPosition());

				}
			}
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(player);
			}
			hideLoadingView();
		}
	};
	private OnCompletionListener mCompletionListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaControl player) {
			// Clears the stored breakpoint, so a finished video is not resumed from it; the
			// controls are hidden before the user listener runs.
			PlaybackHelper.clearBreakPoint(breakPoint);
			breakPoint = null;
			hideController();
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(player);
			}
		}
	};
	private OnErrorListener mErrorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaControl player, int whatError, int extra) {
			// Any exception from reading the failed player or saving is printed and ignored, so
			// the user listener still runs. Without one, false is returned.
			try {
				PlaybackHelper.saveBreakPoint(videoId, videoPath,
						player.getCurrentPosition(), player.getDuration());

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mOnErrorListener != null) {
				return mOnErrorListener.onError(player, whatError, extra);
			}
			return false;
		}
	};

	private OnSeekCompleteListener mSeekCompleteListener = new OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaControl player) {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(player);
			}
		}
	};
	private OnInfoListener mInfoListener = new OnInfoListener() {

		@Override
		public boolean onInfo(MediaControl player, int what, int extra) {
			// Only the buffering start and end codes are acted on; true is returned for every
			// code.
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				DebugLog.v(TAG, "start buffering");
				startBuffering();
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				DebugLog.v(TAG, "end buffering");
				endBuffering();
				break;
			default:
				break;
			}
			return true;
		}
	};

	private SurfaceHolderListener mSurfaceHolderListener = new SurfaceHolderListener() {

		@Override
		public void surfaceChanged() {

		}

		@Override
		public void surfaceCreated() {

		}

		@Override
		public void surfaceDestroyed() {
			// onFinish(true) comes first, then the position is passed to saveBreakPoint unless
			// playback completed.
			if (onFinishListener != null) {
				onFinishListener.onFinish(true);
			}
			if(!videoView.isCompletion()){
				PlaybackHelper.saveBreakPoint(videoId,videoPath,
						videoView.getCurrentPosition(),videoView.getDuration());
			}
			
		}
	};

	/**
	 * Created as an instance initializer, so it exists before initContent passes it to the
	 * rotation observer.
	 */
	Handler handler = new InternalHandler(this);

	/**
	 * Holds the player through a WeakReference, so queued delayed messages do not keep it
	 * reachable. Messages that arrive after it is collected are dropped by the check below.
	 */
	static class InternalHandler extends Handler {
		WeakReference<ImgoPlayer> wrObj;

		public InternalHandler(ImgoPlayer player) {
			wrObj = new WeakReference<ImgoPlayer>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (wrObj == null || wrObj.get() == null) {
				return;
			}
			final ImgoPlayer player = wrObj.get();
			switch (msg.what) {
			case UPDATE_BATTERY_LEVEL:
				if (player.mControlPanel != null) {
					player.mControlPanel
							.updateBatteryLevel(player.batteryLevel);
				}
				break;
			case DISMISS_BRIGHTNESS_LAYOUT:
				if (player.mOnBrightnessChangingListener != null) {
					player.mOnBrightnessChangingListener.onChangeEnd();
				}
				break;
			case DISMISS_PROGRESS_LAYOUT:
				if (player.progressSlideGesture) {
					if (player.mOnVideoProgressChangeListener != null) {
						player.mOnVideoProgressChangeListener.onChangeEnd();
					}
					if (player.mOnProgressChangeListener != null) {
						player.mOnProgressChangeListener.onChangeEnd(true);
					}
				}
				break;
			case DISMISS_VOLUME_LAYOUT:
				if (player.mOnVolumeChangingListener != null) {
					player.mOnVolumeChangingListener.onChangeEnd();
				}
				break;
			case CLEAN_LOCK:
				// Ends the user-rotation window begun in setFullScreen or the back key, 300 ms
				// after onSensorChanged gives control back to the sensor.
				player.fromUser = false;
				break;
			case TOGGLE_CONTROLLER_VISIBILITY:
				player.toggleMediaControlsVisibility();
				break;
			// Runs 500 ms after startBuffering. If still buffering, it fades the buffering view in
			// and makes it visible when the fade ends. If buffering stopped during the fade, it
			// fades the view out instead.
			case DISMISS_BUFFERING_LAYOUT:
				if (player.mBuffering) {
					Animation animation = AnimationUtils.loadAnimation(
							player.context, android.R.anim.fade_in);
					animation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									if (player.mBuffering) {
										player.mBufferingView
												.setVisibility(VISIBLE);
									} else {
										player.mBufferingView
												.startAnimation(AnimationUtils
														.loadAnimation(
																player.context,
																android.R.anim.fade_out));
									}
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationStart(Animation animation) {
								}
							});
					player.mBufferingView.startAnimation(animation);
				}
				break;
			case GET_BUFFER_PERCENTAGE:// 缓冲期间每200毫秒获取一次缓存百分比
				// Reposts itself only while mBuffering is true, so the poll stops on its own after
				// endBuffering.
				if (player.mBuffering) {
					if (player.mOnBufferingListener != null) {
						player.mOnBufferingListener.onBuffering(player.videoView
								.getBufferedPercentage());
					}
					if (player.mOnBufferringListener != null) {
						player.mOnBufferringListener.onBufferring(player.videoView
								.getBufferedPercentage());
					}
					if (player.mBufferListener != null) {
						player.mBufferListener.onBufferUpdate(player.videoView
								.getBufferedPercentage());
					}
					player.handler.sendEmptyMessageDelayed(
							GET_BUFFER_PERCENTAGE, 200);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * this listener is called when starting buffer and end buffer
	 * */
	public interface OnBufferListener {

		/**
		 * 跟随缓存百分比一同返回
		 * 
		 * @param percent
		 *            the percentage of buffering video;
		 * 
		 * */
		void onBufferUpdate(int percent);

		/**
		 * Called from endBuffering before the view fades out; mBuffering is cleared right after,
		 * which stops the 200 ms onBufferUpdate poll.
		 */
		void onEndBuffer();

		/**
		 * Called from startBuffering before the buffering view is scheduled; onBufferUpdate then
		 * follows every 200 ms until endBuffering.
		 */
		void onStartBuffer();

	}

	/**
	 * listen when buffering 占了整个video的百分比
	 * */
	public interface OnBufferingListener {

		/**
		 * @param percent
		 *            the percentage of buffering video;
		 * */
		void onBuffering(int percent);

	}

	@Deprecated
	public interface OnBufferringListener {
		/**
		 * Polled every 200 ms alongside OnBufferingListener, with the same buffered percentage.
		 */
		void onBufferring(int percent);
	}

	/**
	 * listen when volume,brightness and VideoProgress has changed
	 * */
	public interface OnChangeListener {

		/**
		 * stop changing or forbidden to change
		 * */
		void onChangeEnd();

		/**
		 * be allowed to change volume ,brightness or video progress
		 * */
		void onChangeStart();

		/**
		 * 
		 * @param percent
		 *            变化的百分比
		 * */
		void onChanging(int percent);

	}

	/**
	 * 双击控制功能
	 */
	public interface OnDoubleClickListener {

		/**
		 * Called on the DOWN of a second tap that lands within 300 ms of the last recorded DOWN,
		 * only while gestures are on and the video is prepared and not completed.
		 */
		void onDoubleClick();

	}

	/**
	 * startPlayer calls onFinish(false) when a new path replaces a video that had started;
	 * surfaceDestroyed calls onFinish(true).
	 */
	public interface OnFinishListener {

		/**
		 *
		 * @param cleanup true when called because the video surface was destroyed
		 */
		void onFinish(boolean cleanup);
	}

	/**
	 * 手势缩放控制功能
	 */
	public interface OnPinchListener {

		/**
		 * 双手向屏幕里面推
		 */
		void onPinchIn();

		/**
		 * 双手向屏幕外面推
		 */
		void onPinchOut();

	}

	/**
	 * listen when progress changing, from gesture sliding on the player or from
	 * dragging the control panel's progress bar
	 * */
	public interface OnProgressChangeListener {
		/**
		 * stop changing or forbidden to change
		 * 
		 * @param user
		 *            true when the progress is changed by sliding on the
		 *            player;<br/>
		 *            false when it is changed by dragging the control panel's
		 *            progress bar;
		 * */
		void onChangeEnd(boolean user);

		/**
		 * be allowed to change video progress
		 * 
		 * @param user
		 *            true when the progress is changed by sliding on the
		 *            player;<br/>
		 *            false when it is changed by dragging the control panel's
		 *            progress bar;
		 * */
		void onChangeStart(boolean user);

		/**
		 * @param user
		 *            true when the progress is changed by sliding on the
		 *            player;<br/>
		 *            false when it is changed by dragging the control panel's
		 *            progress bar;
		 * @param percent
		 *            if user=true the percent can be negative ,if user=false the
		 *            percent must be positive;
		 * */
		void onChanging(boolean user, int percent);

	}

	/**
	 * 屏幕大小变化监听器
	 */
	public interface OnScreenSizeChangedListener {

		/**
		 * 进入或退出全屏后回调
		 * 
		 * @param isFullScreen
		 *            true为全屏,false为非全屏
		 */
		void onScreenSizeChanged(boolean isFullScreen);
	}

	/**
	 * to observe the change of rotation settings .
	 *
	 */
	public class RotationSettingChangeObserver extends ContentObserver {

		public RotationSettingChangeObserver(Handler handler) {
			// The player's handler is passed in, so onChange is posted through that handler.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Re-reads the system rotation lock and reapplies the auto fullscreen choice. A new
			// lock therefore stops the accelerometer listener and restores screenOrientation, and
			// a release registers it again.
			systemRotationLock = DeviceUtil.isAutoRotationLocked(context);
			changeRequestOrientation(autoFullScreen);
		}

	}

}
