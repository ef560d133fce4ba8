/*
 * Adapts the system MediaPlayer to the MediaControl interface and hands each MediaPlayer callback
 * on to the app's own listener types, passing this view. Opening needs both a URI (setVideoPath)
 * and a surface (surfaceCreated); openVideo runs on each and proceeds only once both are present.
 * Calls made before preparation ends are stored in mTargetState and mSeekWhenPrepared, and
 * onPrepared then applies them. Losing the surface detaches and pauses the player, and
 * surfaceChanged resumes it if the target is still 3.
 */
package com.rallerel.common.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rallerel.common.controller.BufferingUpdateListener;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnCompletionListener;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.common.controller.OnInfoListener;
import com.rallerel.common.controller.OnPauseListener;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.common.controller.OnSeekCompleteListener;
import com.rallerel.common.controller.OnStartListener;
import com.rallerel.common.controller.SurfaceHolderListener;
import com.rallerel.common.util.DebugLog;

import java.io.IOException;

/**
 * Plays through the system MediaPlayer on a SurfaceView. States as in ArcVideoView: 0 idle, 1
 * preparing, 2 prepared, 3 started, 4 paused, 5 completed, -1 error; mTargetState keeps what the
 * caller last asked for, so a start() before preparation ends is applied once prepared.
 */
public class VideoView extends SurfaceView implements MediaControl, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {
    static String TAG = "VideoView";

    private Context mContext;
    private Uri mUri;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    int mCurrentState = 0;
    int mTargetState = 0;
    /**
     * A position in ms kept while the player cannot seek; onPrepared applies it, and a seek that
     * reaches the player clears it to 0.
     */
    int mSeekWhenPrepared;
    /**
     * The last value onBufferingUpdate delivered; openVideo resets it to 0 for each new source.
     */
    int mCurrentBufferPercentage;
    /**
     * The video size is 0 until known; onMeasure only fits the aspect ratio once both sides are
     * positive.
     */
    int mVideoWidth;
    int mVideoHeight;

    private BufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnPauseListener mOnPauseListener;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnStartListener mOnStartListener;
    private SurfaceHolderListener mSurfaceHolderListener;

    public VideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        mContext = context;
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // This lets the hardware volume keys change the music stream, the same stream playback
        // uses, while this activity is in front.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * States 2 to 5 count as playback states; only then are position, duration, seek and start
     * passed to the MediaPlayer. Idle, preparing and error are excluded.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0
                && mCurrentState != 1;
    }

    /**
     * Needs both a URI and a surface; whichever arrives last opens the video. The target state is
     * kept, so an earlier start() still applies.
     */
    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        // release(false) drops any earlier player but keeps mTargetState, so a start() asked for
        // earlier survives reopening.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; onPrepared later moves the state from 1 to 2.
            mMediaPlayer.prepareAsync();
            mCurrentState = 1;
        } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            // The failure goes through onError, so the state becomes -1 and the app's error
            // listener is told. The broken player object stays in mMediaPlayer until the next
            // release.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * With resetTarget false, a pending start is kept; the public release() passes true to clear
     * it. With no player, nothing changes, not even the target.
     */
    private void release(boolean resetTarget) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = 0;
            if (resetTarget) {
                mTargetState = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the video's aspect ratio inside the space given.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // The aspect ratios are compared by cross-multiplying, with no floats. A 1920x1080
            // video in a 1080x1080 space: 1920*1080 > 1080*1080, so height becomes 1080*1080/1920
            // = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // When a new surface appears while a player exists, the display is reattached instead of
        // reopening, so the position and prepared state are kept.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        } else {
            openVideo();
        }
        if (mSurfaceHolderListener != null) {
            mSurfaceHolderListener.surfaceCreated();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Playback paused by a lost surface resumes once a surface is back.
        if (mTargetState == 3 && isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            // Any pending seek is applied before playback resumes.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }
        if (mSurfaceHolderListener != null) {
            mSurfaceHolderListener.surfaceChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mSurfaceHolderListener != null) {
            mSurfaceHolderListener.surfaceDestroyed();
        }
        // Paused directly, so the states stay and OnPauseListener is not called.
        mSurfaceHolder = null;
        // The player is detached from the surface that is going away. mTargetState is left at 3 so
        // surfaceChanged can resume it.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
            if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state must be 2 before seekTo and start run below, because both check
        // isInPlaybackState and would otherwise only record their request again.
        mCurrentState = 2;
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            // setFixedSize sizes the surface buffer to the video; zero sizes, as with audio-only
            // sources, are skipped.
            getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }
        int seekPosition = mSeekWhenPrepared;
        if (seekPosition != 0) {
            // The pending seek comes first, then a start() requested during preparation. The app's
            // listener is called last, after playback has begun.
            seekTo(seekPosition);
        }
        if (mTargetState == 3) {
            start();
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            getHolder().setFixedSize(mVideoWidth, mVideoHeight);
            // requestLayout reruns onMeasure so the view takes the new aspect ratio.
            requestLayout();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentState = 5;
        // The target is set to 5 as well, so surfaceChanged does not restart a finished video.
        mTargetState = 5;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLog.error(TAG, "error " + what + ", extra " + extra);
        mCurrentState = -1;
        // The target becomes -1, so nothing pending resumes. Returning true tells MediaPlayer the
        // error was handled, so it does not also call onCompletion.
        mTargetState = -1;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(this, what, extra);
        }
        // This returns true whether or not a listener is set.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mCurrentBufferPercentage = percent;
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void setVideoPath(String path) {
        mUri = Uri.parse(path.trim());
        // A new source drops any pending seek; mTargetState is kept, so an earlier start() still
        // applies after preparing.
        mSeekWhenPrepared = 0;
        // Without a surface, openVideo returns at once, and surfaceCreated opens the video later.
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Reuses the current player for the new source; playback then waits for start().
     */
    @Override
    public void resetVideoPath(String path) {
        mUri = Uri.parse(path.trim());
        if (mMediaPlayer != null) {
            // reset() returns the existing player to idle, where setDataSource is allowed again.
            // It also sets both states to 0, and the listeners stay attached.
            reset();
            if (mSurfaceHolder != null) {
                try {
                    mMediaPlayer.setDataSource(mContext, mUri);
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mMediaPlayer.prepareAsync();
                    mCurrentState = 1;
                } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
                    Log.w(TAG, "Unable to open content: " + mUri, ex);
                    onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            } else {
                // With no surface, the player is dropped. mUri is kept, so surfaceCreated finds no
                // player and calls openVideo.
                release(false);
            }
        } else {
            // With no player yet, this behaves like setVideoPath.
            setVideoPath(path);
        }
    }

    @Override
    public void setTimeout(int connectMillis, int dataReceiveMillis) {
        // The system player has no connect or read timeouts to set.
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            // The start listener is told before the player actually starts. If the player is not
            // ready, only the target is recorded and no listener fires.
            if (mOnStartListener != null) {
                mOnStartListener.onStart();
            }
            mMediaPlayer.start();
            mCurrentState = 3;
        }
        // The target is recorded even when the player is not ready; onPrepared or surfaceChanged
        // acts on it later.
        mTargetState = 3;
    }

    @Override
    public void pause() {
        // Pausing something that is not playing fires no listener, but the target still becomes 4,
        // which cancels a pending start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            if (mOnPauseListener != null) {
                mOnPauseListener.onPause();
            }
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
        mTargetState = 4;
    }

    @Override
    public void seekTo(int milliSeconds) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(milliSeconds);
            // For example, seekTo(5000) while preparing stores 5000; onPrepared then seeks there
            // and this branch clears it.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = milliSeconds;
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            // Unlike release, this keeps the MediaPlayer object. Afterward the queries return 0
            // and -1 until it is prepared again.
            mMediaPlayer.reset();
            mCurrentState = 0;
            mTargetState = 0;
        }
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public int getCurrentPosition() {
        // This returns 0 while idle, preparing or in error.
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * -1 while there is no prepared player.
     */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    /**
     * The system player reports buffering only through its callback, so both buffering queries
     * return the last percentage it delivered.
     */
    @Override
    public int getBufferedPercentage() {
        // This is non-zero once a player exists and buffering was reported, even if the player is
        // in error.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public int getTotalBuffering() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return isInPlaybackState();
    }

    @Override
    public boolean isCompletion() {
        // Only onCompletion sets 5. Because 5 counts as a playback state, start() is still passed
        // to the player and sets the state to 3.
        return mCurrentState == 5;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Each setter keeps one listener and replaces the previous one; null stops forwarding,
        // since every callback checks for null.
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnPauseListener(OnPauseListener listener) {
        mOnPauseListener = listener;
    }

    @Override
    public void setOnStartListener(OnStartListener listener) {
        mOnStartListener = listener;
    }

    @Override
    public void setSurfaceHolderListener(SurfaceHolderListener listener) {
        mSurfaceHolderListener = listener;
    }
}
