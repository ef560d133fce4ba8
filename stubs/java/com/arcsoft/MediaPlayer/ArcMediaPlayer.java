/*
 * Stand-in for the ArcSoft native media engine: a renderer that decodes and draws nothing but runs
 * the player's state machine. prepareAsync reads the HLS playlist named by the data source (http
 * URL or file path) on a background thread and takes the sum of its #EXTINF durations as the
 * duration; a playlist without #EXT-X-ENDLIST is live and has duration 0 (it never completes).
 * While started, the position advances with SystemClock.uptimeMillis(); completion comes when it
 * reaches the duration. Every callback runs on the main looper. An unreachable source gives
 * onError(1, -1004), a source that is not a playlist onError(1, -1007). The video size is 0x0.
 */
package com.arcsoft.MediaPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ArcMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ArcMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    public interface onMessageListener {
        boolean onMessage(ArcMediaPlayer mp, int messageInfo, int messageLevel);
    }

    private static final int IDLE = 0;
    private static final int INITIALIZED = 1;
    private static final int PREPARING = 2;
    private static final int PREPARED = 3;
    private static final int STARTED = 4;
    private static final int PAUSED = 5;
    private static final int COMPLETED = 6;
    private static final int STOPPED = 7;
    private static final int ERROR = 8;
    private static final int END = 9;

    /** setConfig keys for the network connect and data receive timeouts, in milliseconds. */
    private static final int CONFIG_CONNECT_TIMEOUT = 83886322;
    private static final int CONFIG_RECEIVE_TIMEOUT = 83886323;

    private static final int ERROR_IO = -1004;
    private static final int ERROR_MALFORMED = -1007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;

    private int state = IDLE;
    private String source;
    /** Bumped on every prepare and reset, so a stale prepare result is dropped. */
    private int generation;
    private int duration;
    private int position;
    private long startedAt;
    private boolean hardware;
    private int connectTimeout = 10000;
    private int receiveTimeout = 10000;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingListener;

    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        source = path;
        state = INITIALIZED;
    }

    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int token = ++generation;
        final String path = source;
        final int connect = connectTimeout;
        final int receive = receiveTimeout;
        Thread reader = new Thread(() -> {
            int length = 0;
            int extra = 0;
            try {
                String playlist = read(path, connect, receive);
                if (!playlist.startsWith("#EXTM3U")) {
                    extra = ERROR_MALFORMED;
                } else if (playlist.contains("#EXT-X-ENDLIST")) {
                    length = sumDurations(playlist);
                }
            } catch (IOException e) {
                extra = ERROR_IO;
            } catch (RuntimeException e) {
                extra = ERROR_MALFORMED;
            }
            final int result = length;
            final int error = extra;
            handler.post(() -> prepared(token, result, error));
        }, "ArcMediaPlayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    private void prepared(int token, int length, int extra) {
        if (token != generation || state != PREPARING) {
            return;
        }
        if (extra != 0) {
            state = ERROR;
            if (errorListener != null) {
                errorListener.onError(this, 1, extra);
            }
            return;
        }
        duration = length;
        position = 0;
        state = PREPARED;
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
        if (bufferingListener != null && token == generation) {
            bufferingListener.onBufferingUpdate(this, 100);
        }
    }

    public void start() {
        if (state == COMPLETED) {
            position = 0;
        } else if (state != PREPARED && state != PAUSED) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        state = STARTED;
        scheduleCompletion();
    }

    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    public void seekTo(int msec) {
        if (!isPrepared()) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        startedAt = SystemClock.uptimeMillis();
        if (state == COMPLETED) {
            state = PAUSED;
        }
        scheduleCompletion();
        handler.post(() -> {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(this);
            }
        });
    }

    public void stop() {
        if (state == PREPARING || isPrepared()) {
            position = getCurrentPosition();
            generation++;
            handler.removeCallbacksAndMessages(null);
            state = STOPPED;
        }
    }

    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        source = null;
        duration = 0;
        position = 0;
    }

    public void release() {
        reset();
        state = END;
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        seekCompleteListener = null;
        bufferingListener = null;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public int getCurrentPosition() {
        if (state != STARTED) {
            return position;
        }
        long now = position + (SystemClock.uptimeMillis() - startedAt);
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    /** Milliseconds; 0 for a live playlist or before prepared. */
    public int getDuration() {
        return duration;
    }

    /** The whole stream counts as buffered once prepared. */
    public int getCurrentBufferingPercent() {
        return isPrepared() ? 100 : 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setHardwareMode(boolean hardwareMode) {
        hardware = hardwareMode;
    }

    public boolean isHardware() {
        return hardware;
    }

    /** Only the two timeouts are used; other keys change nothing here. */
    public void setConfig(int key, int value) {
        if (key == CONFIG_CONNECT_TIMEOUT) {
            connectTimeout = value;
        } else if (key == CONFIG_RECEIVE_TIMEOUT) {
            receiveTimeout = value;
        }
    }

    /** The engine's plugin configuration; nothing to configure here. */
    public void setConfigFile(Context context, String path) {
    }

    /** Nothing is drawn. */
    public void setDisplay(SurfaceHolder holder) {
    }

    /** Nothing is played aloud. */
    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /** The size never changes from 0x0, so this listener is never called. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    /** The stand-in reports no info codes. */
    public void setOnInfoListener(OnInfoListener listener) {
    }

    /** The stand-in sends no engine messages. */
    public void setOnMessageListener(onMessageListener listener) {
    }

    private boolean isPrepared() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == STARTED && duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void complete() {
        if (state != STARTED) {
            return;
        }
        position = duration;
        state = COMPLETED;
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    private static String read(String path, int connectTimeout, int receiveTimeout) throws IOException {
        URL url = path.contains("://") ? new URL(path) : new File(path).toURI().toURL();
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(receiveTimeout);
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** "#EXTINF:9.5," adds 9500 ms. */
    private static int sumDurations(String playlist) {
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
            }
        }
        return (int) Math.round(seconds * 1000);
    }
}
