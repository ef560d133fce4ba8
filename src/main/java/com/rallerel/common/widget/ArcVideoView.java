/*
 * Wraps an ArcMediaPlayer in a SurfaceView so a caller using the MediaControl interface can open a
 * URI, play, pause, seek and stretch video. Opening needs both a URI and a live surface:
 * setVideoURI and surfaceCreated each call openVideo, which builds a new player, registers the
 * internal listeners and prepares it asynchronously. The internal listeners update mCurrentState
 * and forward to the caller's listeners. mTargetState keeps what the caller last asked for, so a
 * start or seek requested before preparation is replayed once the player is prepared or the
 * surface reaches the video size. onMeasure and setStretchScreen size the view from the video
 * dimensions the player reports.
 */
package com.rallerel.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.rallerel.common.util.DebugLog;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.BufferingUpdateListener;
import com.rallerel.common.controller.OnCompletionListener;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.common.controller.OnInfoListener;
import com.rallerel.common.controller.OnPauseListener;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.common.controller.OnSeekCompleteListener;
import com.rallerel.common.controller.OnStartListener;
import com.rallerel.common.controller.SurfaceHolderListener;

import java.io.IOException;

public class ArcVideoView extends SurfaceView implements MediaControl {
    /**
     * Holds 0 and is used throughout as a plain zero: initial video size, the default for
     * getTotalBuffering, and the state that stopPlayback writes.
     */
    public static final int GET_BUFFER_PERCENTAGE = 0;

    static String TAG = "ArcVideoView";
    /**
     * Edges of the letterboxed rectangle computed by getFullScreenVideoParams; setStretchScreen
     * lays the view out to them when it leaves stretch mode.
     */
    private int fromBottom;
    private int fromLeft;
    private int fromRight;
    private int fromTop;
    private boolean isStretchScreen;
    private Context mContext;
    /**
     * Last percentage from the player's buffering callback; openVideo zeroes it for each new
     * player and getTotalBuffering returns it.
     */
    int mCurrentBufferPercentage;

    /**
     * Set by setTimeout; only values above zero are passed to the player, by openVideo and
     * resetVideoPath.
     */
    private int mDataReceiveMillis;
    private int mNetworkConnectMillis;
    BufferingUpdateListener mOnBufferringUpdateListener;
    OnCompletionListener mOnCompletionListener;
    OnErrorListener mOnErrorListener;
    OnInfoListener mOnInfoListener;
    private OnPauseListener mOnPauseListener;
    OnPreparedListener mOnPreparedListener;
    OnSeekCompleteListener mOnSeekCompleteListener;
    private OnStartListener mOnStartListener;
    /**
     * A seek position kept while the player cannot accept seeks; onPrepared and surfaceChanged
     * replay it, and setVideoURI or a directly applied seek clears it.
     */
    int mSeekWhenPrepared;
    /**
     * Last surface size from surfaceChanged, compared with the video size to decide whether
     * onPrepared may start playback.
     */
    int mSurfaceHeight;
    SurfaceHolderListener mSurfaceHolderListener;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; openVideo does nothing while it
     * is null.
     */
    SurfaceHolder mSurfaceHolder = null;
    int mSurfaceWidth;

    private Uri mUri;
    /**
     * Size used by onMeasure and setFixedSize; normally the player's video size, but the screen
     * size while stretch mode is on.
     */
    int mVideoHeight;
    int mVideoWidth;
    ArcMediaPlayer mMediaPlayer = null;
    private DisplayMetrics metrics;
    /**
     * Copy of the player-reported size, restored when stretch mode is turned off.
     */
    int originalVideoHeight;
    int originalVideoWidth;
    /**
     * Set whenever a non-zero video size is reported, so setStretchScreen recomputes the letterbox
     * edges only once per new size.
     */
    private boolean shouldGetVideoParams;

    /**
     * Values as assigned in this class: -1 error, 0 idle or released, 1 preparing, 2 prepared, 3
     * started, 4 paused, 5 completed. mTargetState uses the same values for the state the caller
     * asked for.
     */
    int mCurrentState = 0;
    int mTargetState = 0;

    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            DebugLog.error(TAG, "surfaceChanged");
            mSurfaceWidth = w;
            mSurfaceHeight = h;

            // Auto-start needs a requested play and a surface at exactly the video size; e.g. a
            // 640x360 video starts here once surfaceChanged reports 640x360, which follows the
            // setFixedSize call in the size listener.
            boolean isTargetPlay = mTargetState == 3;
            boolean isValidState = (mVideoWidth == w && mVideoHeight == h);
            if ((mMediaPlayer != null) && isTargetPlay && isValidState) {
                // The pending seek is replayed before starting; seekTo keeps it pending if the
                // player still cannot take it.
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceChanged();
            }
        }


        public void surfaceCreated(SurfaceHolder holder) {
            DebugLog.error(TAG, "surfaceCreated");
            mSurfaceHolder = holder;
            // A player that outlived its surface (surfaceDestroyed only detaches and pauses it) is
            // reattached, and the size listener is invoked directly to reapply the fixed size and
            // layout; with no player, opening is attempted now that a surface exists.
            if(mMediaPlayer != null){
                mMediaPlayer.setDisplay(mSurfaceHolder);
                mSizeChangedListener.onVideoSizeChanged(mMediaPlayer,mMediaPlayer.getVideoWidth(),mMediaPlayer.getVideoHeight());
            }else{
                openVideo();
            }
            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceCreated();
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            DebugLog.error(TAG, "surfaceDestroyed");
            // The caller is told first; then the holder is cleared so openVideo will not use a
            // dead surface, and the player is detached and paused, if prepared, but kept for
            // surfaceCreated to reattach.
            if (mSurfaceHolderListener != null) {
                mSurfaceHolderListener.surfaceDestroyed();
            }

            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
                if (isPrepared()) {
                    mMediaPlayer.pause();
                }
            }
        }
    };

    ArcMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new ArcMediaPlayer.OnVideoSizeChangedListener() {
        // Reads the size from the player rather than the callback arguments. A zero width or
        // height is ignored, so setFixedSize never gets zero; requestLayout makes onMeasure run
        // with the new size.
        public void onVideoSizeChanged(ArcMediaPlayer mp, int width,
                int height) {
            if (mp != null) {
                originalVideoWidth = mVideoWidth = mp.getVideoWidth();
                originalVideoHeight = mVideoHeight = mp.getVideoHeight();

                DebugLog.warn("video_size_change@@@@", "video size: "
                        + mVideoWidth + "/" + mVideoHeight);
                if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
                    shouldGetVideoParams = true;
                    getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                    requestLayout();
                }
            }
        }
    };


    ArcMediaPlayer.OnPreparedListener mPreparedListener = new ArcMediaPlayer.OnPreparedListener() { //when prepared
        public void onPrepared(ArcMediaPlayer mp) {
            if (mp != null) {
                // State 2 makes isInPlaybackState true, so the seekTo below reaches the player
                // instead of being stored again.
                mCurrentState = 2;
                DebugLog.info(TAG, "hardwareDecode:" + mMediaPlayer.isHardware());

                originalVideoWidth = mVideoWidth = mp.getVideoWidth();
                originalVideoHeight = mVideoHeight = mp.getVideoHeight();

                int seekPosition = mSeekWhenPrepared;
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                    DebugLog.info(TAG, "seekTo:" + seekPosition);
                }

                if ((mVideoWidth != 0) && (mVideoHeight != 0)) {
                    DebugLog.warn("@@@@", "video size: " + mVideoWidth + "/" + mVideoHeight);
                    shouldGetVideoParams = true;

                    // With a known size, playback waits until the surface matches it, otherwise
                    // surfaceChanged starts it later; with a zero size there is no surface size to
                    // wait for, so a requested start happens at once.
                    if ((mSurfaceWidth == mVideoWidth)
                            && (mSurfaceHeight == mVideoHeight)
                            && (mTargetState == 3)) {
                        start();
                    }
                } else if (mTargetState == 3) {
                    start();
                }

                // The caller is notified after the pending seek and any start have been issued.
                if(mOnPreparedListener != null){
                    mOnPreparedListener.onPrepared(ArcVideoView.this);
                }

            }
        }
    };

    private ArcMediaPlayer.OnCompletionListener mCompletionListener = new ArcMediaPlayer.OnCompletionListener() {
        public void onCompletion(ArcMediaPlayer mp) {
            // Both states become 5, so isCompletion returns true and surfaceChanged will not
            // auto-start again.
            mCurrentState = 5;
            mTargetState = 5;
            DebugLog.info(TAG,"-------------on completion");
            if(mOnCompletionListener != null){
                mOnCompletionListener.onCompletion(ArcVideoView.this);
            }

        }
    };


    /**
     * Only logs each message code with its label and returns true in every case; no state changes
     * here, so any reaction comes through the error and info listeners.
     */
    private ArcMediaPlayer.onMessageListener mOnMessageListener = new ArcMediaPlayer.onMessageListener() {
        @Override
        public boolean onMessage(ArcMediaPlayer mp, int messageInfo, int messageLevel) {
            switch (messageInfo) {
                case 32770:
                    DebugLog.error(TAG, "MESSAGE_INFO_SPLITTER_NOAUDIO,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 32769:
                    DebugLog.error(TAG, "MESSAGE_INFO_SPLITTER_NOVIDEO,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 12297:
                    DebugLog.error(TAG, "MESSAGE_INFO_VCODEC_DECODE_ERROR,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 12293:
                    DebugLog.error(TAG, "MESSAGE_INFO_ACODEC_DECODE_ERROR,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 32773:
                    DebugLog.error(TAG, "MESSAGE_INFO_AVCODEC_UNSUPPORT, codec both are unsupported,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 12289:
                    DebugLog.error(TAG, "MESSAGE_INFO_SPLITTER_VIDEO_END,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 12290:
                    DebugLog.error(TAG, "MESSAGE_INFO_SPLITTER_AUDIO_END,messageInfo error is " + messageInfo + ", level is " + messageLevel);

                    break;
                case 16390:
                    DebugLog.error(TAG,"MESSAGE_INFO_SPLITTER_UNSUPPORT_FORMAT,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 18:
                    DebugLog.error(TAG,"MESSAGE_INFO_SPLITTER_HTTP_NETWORK,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 32771:
                    DebugLog.error(TAG,"MESSAGE_INFO_NOAUDIO_UPSUPPORTVIDEO, codec both are unsupported,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 32772:
                    DebugLog.error(TAG,"MESSAGE_INFO_NOVIDEO_UPSUPPORTAUDIO, codec both are unsupported,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 20491:
                    DebugLog.error(TAG,"MESSAGE_INFO_VCODEC_UNSUPPORTVIDEO,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                case 20492:
                    DebugLog.error(TAG,"MESSAGE_INFO_ACODEC_UNSUPPORTAUDIO,messageInfo error is " + messageInfo + ", level is " + messageLevel);
                    break;
                default:
                    DebugLog.error(TAG, "unknown messageInfo  is " + messageInfo + ", level is " + messageLevel);

                    break;
            }
            return true;
        }
    };

    private ArcMediaPlayer.OnInfoListener mInfoListener = new ArcMediaPlayer.OnInfoListener() {
        public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
            // The caller gets the raw what and extra before the local switch, which only logs;
            // codes 701 and 702 are passed through without logging.
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(ArcVideoView.this, what, extra);
            }
            switch (what) {
                case 1:
                    DebugLog.debug(TAG, "Unknown info, extra is " + extra);
                    break;
                case 800:
                    DebugLog.error(TAG, "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                    break;
                case 802:
                    DebugLog.debug(TAG, "A new set of metadata is available, extra is " + extra);
                    break;
                case 801:
                    DebugLog.error(TAG, "The stream cannot be seeked, extra is " + extra);
                    break;
                case 700:
                    DebugLog.debug(TAG, "It's too complex for the decoder, extra is " + extra);
                    break;
                case 900:
                    DebugLog.debug(TAG, "video decode succeeded, start rendering");
                    break;
                case 701:
                    break;
                case 702:
                    break;
                default:
                    DebugLog.warn(TAG, "Unknown info code: " + what + ", extra is " + extra);
                    break;
            }
            return true;
        }
    };

    private ArcMediaPlayer.OnErrorListener mErrorListener = new ArcMediaPlayer.OnErrorListener() {
        public boolean onError(ArcMediaPlayer mp, int what, int extra) {
            // Both states become -1, so isInPlaybackState is false and start or seekTo only record
            // the request. With a caller listener set only it runs; otherwise codes 1 and unlisted
            // codes call stopPlayback, which releases the player and sets both states to 0, while
            // 100, 200 and 300 only log.
            mCurrentState = -1;
            mTargetState = -1;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(ArcVideoView.this, what, extra);
            } else {
                switch (what) {
                    case 1:
                        DebugLog.error(TAG, "Unknown error, extra is " + extra);
                        stopPlayback();
                        break;
                    case 200:
                        DebugLog.error(TAG, "File not valid for progressive playback, extra is " + extra);
                        break;
                    case 100:
                        DebugLog.error(TAG, "Media Server died, extra is " + extra);
                        break;
                    case 300:
                        DebugLog.error(TAG, "Codec unsupport, extra is " + extra);
                        break;
                    default:
                        DebugLog.error(TAG, "TNND, what error is " + what + "? code is " + extra);
                        stopPlayback();
                        break;
                }
            }
            return true;
        }
    };
    private ArcMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new ArcMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(ArcMediaPlayer mp) {
            if(mOnSeekCompleteListener != null){
                mOnSeekCompleteListener.onSeekComplete(ArcVideoView.this);
            }
        }
    };
    private ArcMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new ArcMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
            // Stored before forwarding so getTotalBuffering can return it without asking the
            // player.
            mCurrentBufferPercentage = percent;
            if(mOnBufferringUpdateListener != null){
                mOnBufferringUpdateListener.onBufferingUpdate(ArcVideoView.this,percent);
            }
        }
    };



    /**
     * Every constructor ends in initVideoView, so the surface callback is registered however the
     * view is built.
     */
    public ArcVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public ArcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public ArcVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }


    /**
     * Fits the video inside the screen at its own aspect ratio. For a 1080x1920 screen (ratio
     * 0.5625) and a 1280x720 video (1.78), the screen ratio is smaller, so width is 1080, height
     * 1080*720/1280 = 607, fromTop (1920-607)/2 = 656 and fromBottom 1263. Relies on a non-zero
     * video size, which is when shouldGetVideoParams gets set.
     */
    private void getFullScreenVideoParams() {
        int newVideoWidth = 0;
        int newVideoHeight = 0;
        float videoRatio = (float) mVideoWidth / (float) mVideoHeight;
        float screenRatio = (float) metrics.widthPixels / (float) metrics.heightPixels;
        if (screenRatio < videoRatio) {
            newVideoWidth = (metrics.widthPixels);
            // Multiplying before dividing keeps integer precision; the result truncates.
            newVideoHeight = (newVideoWidth * mVideoHeight / mVideoWidth);

            fromLeft = 0;
            fromTop = ((metrics.heightPixels - newVideoHeight) / 2);

            fromRight = metrics.widthPixels;
            fromBottom = fromTop + newVideoHeight;
        } else {
            // Video narrower than the screen: for a 1920x1080 screen and a 640x480 video, height
            // is 1080 and width 1080*640/480 = 1440, centred by (1920-1440)/2 = 240.
            newVideoHeight = (metrics.heightPixels);
            newVideoWidth = (newVideoHeight * mVideoWidth / mVideoHeight);


            fromLeft = fromRight = ((metrics.widthPixels - newVideoWidth) / 2);
            fromTop = 0;
            fromBottom = metrics.heightPixels;
            // The right edge is the left edge plus the scaled width, e.g. 240+1440 = 1680.
            fromRight = fromLeft + newVideoWidth;
        }
        DebugLog.info(TAG, "fromLeft:" + fromLeft + "/fromTop:" + fromTop + "/fromRight:" + fromRight + "/fromBottom:" + fromBottom);
    }


    private void initVideoView(Context context) {
        this.mContext = context;
        // Display metrics are read once here and reused by the stretch and letterbox math.
        metrics = mContext.getResources().getDisplayMetrics();
        mVideoHeight = GET_BUFFER_PERCENTAGE;
        mVideoWidth = GET_BUFFER_PERCENTAGE;
        // Registering the callback lets the surface lifecycle drive openVideo, reattachment and
        // pausing.
        getHolder().addCallback(this.mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);

        requestFocus();
        // When hosted by an Activity, the volume keys control the music stream the player outputs
        // to.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        mCurrentState = 0;
        mTargetState = 0;
    }

    /**
     * True only with a player in states 2 to 5; false with no player, on error, when idle or while
     * preparing. Every query and control method is gated on this.
     */
    private boolean isInPlaybackState() {
        return ((mMediaPlayer == null) || (mCurrentState == -1)
                || (mCurrentState == 0) || (mCurrentState == 1)) ? false : true;
    }

    final void openVideo() {
        // Called from both setVideoURI and surfaceCreated, so whichever of URI and surface arrives
        // second does the opening.
        if ((mUri == null) || (mSurfaceHolder == null)) {
            return;
        }

        // Broadcasts a pause command to the platform music service before this playback starts.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);


        requestAudioFocus();
        // Disposes any earlier player but keeps mTargetState, so a start requested before
        // reopening still applies when the new player prepares.
        release(false);

        try {
            DebugLog.info(TAG, "----------prepare to new mediaplayer");
            mMediaPlayer = new ArcMediaPlayer();
            DebugLog.info(TAG, "---------- new mediaplayer");
            mMediaPlayer.setConfigFile(mContext, mContext.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
            mMediaPlayer.setConfig(83886316, 3);
            // Timeouts are set only when positive; zero or negative values leave these settings
            // unset.
            if (mNetworkConnectMillis > 0) {
                mMediaPlayer.setConfig(83886322, mNetworkConnectMillis);
            }
            if (mDataReceiveMillis > 0) {
                mMediaPlayer.setConfig(83886323, mDataReceiveMillis);
            }
            // Listeners are registered before prepareAsync so the prepared callback, which moves
            // the state to 2, reaches this view.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnMessageListener(mOnMessageListener);
            mCurrentBufferPercentage = 0;
            DebugLog.info(TAG, "---------- prepare to setDataSource");
            mMediaPlayer.setDataSource(mUri.toString());
            mMediaPlayer.setDisplay(mSurfaceHolder);

            mMediaPlayer.setHardwareMode(true);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();

            // State 1 means preparing; onPrepared later moves it to 2.
            mCurrentState = 1;
            DebugLog.info(TAG, "----------player init over");
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = -1;
            mTargetState = -1;
            mErrorListener.onError(this.mMediaPlayer,1,0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = -1;
            mTargetState = -1;
            mErrorListener.onError(this.mMediaPlayer,1,0);
        }catch (IllegalStateException ex){
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = -1;
            mTargetState = -1;
            mErrorListener.onError(this.mMediaPlayer,1,0);
        }

    }

    /**
     * Resets then releases the player and drops the reference. resetTarget is false from openVideo
     * and suspend, keeping the requested state for the next open, and true from the public
     * release. With no player, nothing changes, including the target.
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

    private void requestAudioFocus() {
        // Asks for focus only on SDK above 7 and only when other music is already active; with a
        // null listener this view receives no focus-change callbacks.
        if (android.os.Build.VERSION.SDK_INT > 7) {
            AudioManager am = (AudioManager) mContext.getSystemService("audio");
            if (am.isMusicActive()) {
                DebugLog.error("-----", "isMusicActive");
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    @Override
    public int getBufferedPercentage() {
         // Asks the player directly, while getTotalBuffering returns the last callback value; 0
         // when not in playback state.
         return isInPlaybackState() ? mMediaPlayer.getCurrentBufferingPercent():0;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? this.mMediaPlayer.getCurrentPosition():0;
    }

    public int getCurrentState() {
        return this.mCurrentState;
    }

    @Override
    public int getDuration() {
        // Returns -1 when not ready, keeping it apart from a real duration of 0.
        return isInPlaybackState() ? this.mMediaPlayer.getDuration():(-1);
    }

    @Override
    public int getTotalBuffering() {
        // Returns the cached percentage whenever a player exists, even while it is still
        // preparing.
        return this.mMediaPlayer != null ? this.mCurrentBufferPercentage:GET_BUFFER_PERCENTAGE;
    }


    @Override
    public boolean isCompletion() {
        return mCurrentState == 5;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && this.mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return isInPlaybackState();
    }


    public boolean isStretchScreen() {
        return this.isStretchScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if ((this.mVideoWidth > GET_BUFFER_PERCENTAGE)
                && (this.mVideoHeight > GET_BUFFER_PERCENTAGE)) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if ((widthSpecMode == MeasureSpec.EXACTLY)
                    && (heightSpecMode == MeasureSpec.EXACTLY)) {
                // Both sides fixed: the longer side is shrunk. For a 1080x1080 spec and a 1280x720
                // video, 1280*1080 exceeds 720*1080, so height becomes 720*1080/1280 = 607 and
                // width stays 1080.
                width = widthSpecSize;
                height = heightSpecSize;
                if ((this.mVideoWidth * height) < (this.mVideoHeight * width)) {
                    width = (height * this.mVideoWidth) / this.mVideoHeight;
                } else {
                    if ((this.mVideoWidth * height) > (this.mVideoHeight * width)) {
                        height = (this.mVideoHeight * width) / this.mVideoWidth;
                    }
                }
            } else {
                // Only width fixed: height follows the ratio, then is capped at the spec size when
                // the height mode equals that constant, which can break the ratio.
                if (widthSpecMode == MeasureSpec.EXACTLY) {
                    width = widthSpecSize;
                    height = (this.mVideoHeight * width) / this.mVideoWidth;
                    if (((heightSpecMode == -2147483648) && (height > heightSpecSize))) {
                        height = heightSpecSize;
                    }
                } else {
                    if (heightSpecMode == MeasureSpec.EXACTLY) {
                        height = heightSpecSize;
                        width = (this.mVideoWidth * height) / this.mVideoHeight;
                        if ((widthSpecMode == -2147483648) && (width > widthSpecSize)) {
                            width = widthSpecSize;
                        }
                    } else {
                        // Neither side fixed: starts from the video size and scales down to the
                        // height bound, then the width bound, each step keeping the ratio.
                        width = this.mVideoWidth;
                        height = this.mVideoHeight;
                        if ((heightSpecMode == -2147483648)
                                && (height > heightSpecSize)) {
                            height = heightSpecSize;
                            width = (height * this.mVideoWidth) / this.mVideoHeight;
                        }
                        if (((widthSpecMode == -2147483648))
                                && (width > widthSpecSize)) {
                            width = widthSpecSize;
                            height = (width * this.mVideoHeight) / this.mVideoWidth;
                        }
                    }
                }
            }
        }


        setMeasuredDimension(width, height);
    }

    @Override
    public void pause() {
        // The listener and pause run only when actually playing, but the target is set to 4
        // regardless, which cancels an auto-start still pending in onPrepared or surfaceChanged.
        if (isInPlaybackState() && this.mMediaPlayer.isPlaying()) {
            if (mOnPauseListener != null){
                mOnPauseListener.onPause();
            }
            this.mMediaPlayer.pause();
            this.mCurrentState = 4;
        }
        this.mTargetState = 4;
    }

    /**
     * Reopens the current URI from scratch through setVideoURI, which clears any pending seek and
     * releases the old player in openVideo.
     */
    public void reStart() {
        if (mUri != null) {
            setVideoURI(mUri);
        }
    }

    @Override
    public void release() {
        release(true);
    }

    @Override
    public void reset() {
        // Stops and resets but keeps the player object for reuse by resetVideoPath; both states go
        // to 0, so isInPlaybackState is false afterwards.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mCurrentState = 0;
            mTargetState = 0;
        }
    }

    @Override
    public void resetVideoPath(String path) {
        // Reuses the existing player: reset, detach, set the new source and prepare, keeping the
        // listeners registered by openVideo; the config file and audio settings are not reapplied
        // here. Because reset sets mTargetState to 0, playback after preparation begins only if
        // start is called.
        this.mUri = Uri.parse(path);
        if (this.mMediaPlayer != null) {
            reset();
            mMediaPlayer.setDisplay(null);
            if(mSurfaceHolder != null){
                try {
                    if (mNetworkConnectMillis > 0) {
                        mMediaPlayer.setConfig(83886322, mNetworkConnectMillis);
                    }
                    if (mDataReceiveMillis > 0) {
                        mMediaPlayer.setConfig(83886323, mDataReceiveMillis);
                    }
                    mMediaPlayer.setDataSource(mUri.toString());
                    mMediaPlayer.setHardwareMode(true);
                    mMediaPlayer.prepareAsync();
                    mCurrentState = 1;
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                }catch (Exception ex){
                    ex.printStackTrace();
                    mErrorListener.onError(this.mMediaPlayer,1,0);
                }

            } else {
                // Without a surface the player is released; the next surfaceCreated opens a new
                // one from the stored mUri.
                release(false);
            }

        } else {
            // With no player, falls back to the full open path.
            setVideoPath(path);
        }
    }

    public void resume() {
        // Pairs with suspend: reopens the stored URI, and a target kept by suspend restarts
        // playback once prepared.
        openVideo();
    }

    @Override
    public void seekTo(int milliSeconds) {
        // A direct seek clears any stored position; otherwise the position waits for onPrepared or
        // surfaceChanged.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(milliSeconds);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = milliSeconds;
        }
    }

    @Override
    public void setOnBufferingUpdateListener(BufferingUpdateListener listener) {
        this.mOnBufferringUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    @Override
    public void setOnPauseListener(OnPauseListener listener) {
        this.mOnPauseListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener){
        this.mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;

    }

    @Override
    public void setOnStartListener(OnStartListener listener) {
        this.mOnStartListener = listener;

    }

    public void setStretchScreen() {
        // Letterbox edges are recomputed only after a new video size was reported, and before
        // mVideoWidth is overwritten below.
        if (this.shouldGetVideoParams) {
            DebugLog.info("@@@", "getFullScreenVideoParams");
            getFullScreenVideoParams();
            this.shouldGetVideoParams = false;
        }
        if (!this.isStretchScreen) {
            // Stretch on: the view is laid out over the whole screen and the video size replaced
            // by the screen size, so onMeasure and setFixedSize fill the screen without keeping
            // the ratio.
            layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            mVideoWidth = metrics.widthPixels;
            mVideoHeight = metrics.heightPixels;
            isStretchScreen = true;
        } else {
            // Stretch off: the player's size is restored and the view placed in the letterbox
            // rectangle.
            mVideoWidth = originalVideoWidth;
            mVideoHeight = originalVideoHeight;
            layout(fromLeft, fromTop, fromRight, fromBottom);

            isStretchScreen = false;
        }
        // The surface buffer size follows whichever size was chosen above.
        getHolder().setFixedSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void setSurfaceHolderListener(SurfaceHolderListener listener) {
         this.mSurfaceHolderListener = listener;
    }

    @Override
    public void setTimeout(int connectMillis, int dataReceiveMillis) {
        // Only stored; applied at the next openVideo or resetVideoPath.
        mNetworkConnectMillis = connectMillis;
        mDataReceiveMillis = dataReceiveMillis;
    }

    @Override
    public void setVideoPath(String path) {
        // Whitespace around the path is trimmed before parsing.
        setVideoURI(Uri.parse(path.trim()));
    }

    public void setVideoURI(Uri uri) {
        // Clears any pending seek; opens now if a surface exists, otherwise surfaceCreated opens
        // it later.
        this.mUri = uri;
        this.mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    @Override
    public void start() {
        // When not ready only the target is recorded, and onPrepared or surfaceChanged start
        // later; audio focus and the start listener come before the player starts.
        if (isInPlaybackState()) {
            requestAudioFocus();
            if (mOnStartListener != null){
                mOnStartListener.onStart();
            }
            mMediaPlayer.start();
            mCurrentState = 3;
        }
        mTargetState = 3;
    }


    public void stopPlayback() {
        // Stops and releases without calling reset, unlike release, and sets both states to 0; the
        // default error handling calls this.
        if(this.mMediaPlayer != null){
            this.mMediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = GET_BUFFER_PERCENTAGE;
            this.mTargetState = GET_BUFFER_PERCENTAGE;
        }
    }


    public void suspend() {
        // Releases while keeping mTargetState, so resume or a later surfaceCreated restarts
        // playback if start had been requested.
        release(false);
    }
}
