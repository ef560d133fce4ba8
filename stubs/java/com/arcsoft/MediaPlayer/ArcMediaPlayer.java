/*
 * Stand-in for the ArcSoft native media engine: a renderer that decodes and draws nothing but runs
 * the player's state machine. prepareAsync reads the HLS playlist named by the data source (http
 * URL or file path) on a background thread and takes the sum of its #EXTINF durations as the
 * duration; a playlist without #EXT-X-ENDLIST is live and has duration 0 (it never completes).
 * While started, the position advances with SystemClock.uptimeMillis(); completion comes when it
 * reaches the duration. An http source buffers as it loads: info 701 (buffering start) when
 * prepareAsync begins and 702 (buffering end) once the playlist is read, and after a seek 701
 * until the segment at the new position has been read (the position holds meanwhile), then 702; a
 * file source is at hand and never buffers. Every callback runs on the main looper. An unreachable
 * source or segment gives onError(1, -1004), a source that is not a playlist onError(1, -1007).
 * The video size is 0x0.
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
import java.util.Map;
import java.util.TreeMap;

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

    private static final int INFO_BUFFERING_START = 701;
    private static final int INFO_BUFFERING_END = 702;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;

    private int state = IDLE;
    private String source;
    /** Bumped on every prepare, segment load and reset, so a stale result is dropped. */
    private int generation;
    private int duration;
    /** The playlist's segment URLs by the time (ms) at which each ends. */
    private TreeMap<Integer, String> segments = new TreeMap<>();
    /** True while a seek's segment loads; the position holds. */
    private boolean buffering;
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
    private OnInfoListener infoListener;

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
        if (streaming()) {
            handler.post(() -> info(INFO_BUFFERING_START));
        }
        Thread reader = new Thread(() -> {
            TreeMap<Integer, String> parts = new TreeMap<>();
            int length = 0;
            int extra = 0;
            try {
                URLConnection connection = open(path, connect, receive);
                String playlist = read(connection);
                if (!playlist.startsWith("#EXTM3U")) {
                    extra = ERROR_MALFORMED;
                } else {
                    parts = parse(playlist, connection.getURL());
                    // A playlist without #EXT-X-ENDLIST is read only this once, and its segments
                    // never change afterwards. An HLS client has to reload such a live playlist
                    // from time to time to learn of new segments.
                    if (playlist.contains("#EXT-X-ENDLIST") && !parts.isEmpty()) {
                        length = parts.lastKey();
                    }
                }
            } catch (IOException e) {
                extra = ERROR_IO;
            } catch (RuntimeException e) {
                extra = ERROR_MALFORMED;
            }
            final TreeMap<Integer, String> result = parts;
            final int total = length;
            final int error = extra;
            handler.post(() -> prepared(token, result, total, error));
        }, "ArcMediaPlayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    private void prepared(int token, TreeMap<Integer, String> parts, int length, int extra) {
        if (token != generation || state != PREPARING) {
            return;
        }
        if (extra != 0) {
            fail(extra);
        } else {
            segments = parts;
            duration = length;
            position = 0;
            buffering = false;
            state = PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
            if (bufferingListener != null && token == generation) {
                bufferingListener.onBufferingUpdate(this, 100);
            }
        }
        if (streaming() && token == generation) {
            info(INFO_BUFFERING_END);
        }
    }

    /** Reads the segment while the position holds: info 701 now, 702 once it has arrived. */
    private void load(final String url) {
        buffering = true;
        final int token = ++generation;
        final int connect = connectTimeout;
        final int receive = receiveTimeout;
        handler.post(() -> info(INFO_BUFFERING_START));
        Thread loader = new Thread(() -> {
            int extra = 0;
            try {
                read(open(url, connect, receive));
            } catch (IOException e) {
                extra = ERROR_IO;
            }
            final int error = extra;
            handler.post(() -> loaded(token, error));
        }, "ArcMediaPlayer-load");
        loader.setDaemon(true);
        loader.start();
    }

    private void loaded(int token, int extra) {
        if (token != generation) {
            return;
        }
        buffering = false;
        if (extra != 0) {
            fail(extra);
        } else {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        if (token == generation) {
            info(INFO_BUFFERING_END);
        }
    }

    private void fail(int extra) {
        state = ERROR;
        if (errorListener != null) {
            errorListener.onError(this, 1, extra);
        }
    }

    private void info(int what) {
        if (infoListener != null) {
            infoListener.onInfo(this, what, 0);
        }
    }

    private boolean streaming() {
        return source != null && source.startsWith("http");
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
        // Segments are read only here, after a seek. Playing on from a position never fetches the
        // segments ahead, while an HLS player has to download each segment to play it. So an
        // unreachable segment only ever gives onError after a seek.
        Map.Entry<Integer, String> segment = segments.higherEntry(position);
        if (streaming() && segment != null) {
            load(segment.getValue());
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
        segments = new TreeMap<>();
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
        infoListener = null;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public int getCurrentPosition() {
        if (state != STARTED || buffering) {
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

    /** Only the buffering start and end (701, 702) are reported. */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /** The stand-in sends no engine messages. */
    public void setOnMessageListener(onMessageListener listener) {
    }

    private boolean isPrepared() {
        return state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == STARTED && !buffering && duration > 0) {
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

    /** The connection to the source, past its redirects. */
    private static URLConnection open(String path, int connectTimeout, int receiveTimeout) throws IOException {
        URL url = path.contains("://") ? new URL(path) : new File(path).toURI().toURL();
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(receiveTimeout);
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        return connection;
    }

    private static String read(URLConnection connection) throws IOException {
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

    /**
     * "#EXTINF:9.5," adds 9500 ms; the segment's line that follows, relative to the playlist's URL,
     * is kept by the time it ends.
     */
    private static TreeMap<Integer, String> parse(String playlist, URL base) throws IOException {
        TreeMap<Integer, String> segments = new TreeMap<>();
        double seconds = 0;
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // A master playlist's variant URIs have no #EXTINF before them, so each goes in at
                // key 0 and replaces the one before. For example, three variants leave one entry
                // at 0, the last, and the duration stays 0 because such a playlist has no
                // #EXT-X-ENDLIST. An HLS client would instead load one variant's media playlist.
                segments.put((int) Math.round(seconds * 1000), new URL(base, line.trim()).toString());
            }
        }
        return segments;
    }
}
