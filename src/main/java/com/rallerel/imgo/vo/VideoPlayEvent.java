/*
 * Adds to the error report the URL, video id and definition of one play, plus an ordered list of
 * actions. creatVPE builds the event. Each player callback then appends an Action with its name,
 * the play position, a buffer type and the time of the call.
 */
package com.rallerel.imgo.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次点播的播放过程, 按发生顺序记录各动作和当时的播放位置(秒), 关闭后随错误统计一起上报
 */
public class VideoPlayEvent extends ImgoErrorStatisticsData {
    public String url;
    public String videoId;
    public String definition;
    /**
     * Actions in the order they were called; nothing removes or merges them.
     */
    public List<Action> actions = new ArrayList<Action>();

    public static VideoPlayEvent creatVPE(String url, String videoId, String definition) {
        VideoPlayEvent event = new VideoPlayEvent();
        event.url = url;
        event.videoId = videoId;
        event.definition = definition;
        return event;
    }

    public void start(long position) {
        add("start", position, 0);
    }

    public void play(long position) {
        add("play", position, 0);
    }

    public void pause(long position) {
        add("pause", position, 0);
    }

    /**
     * type: 1=首次缓冲 2=播放中缓冲 3=拖动后缓冲
     */
    public void buffer(long position, int type) {
        add("buffer", position, type);
    }

    public void bfComplete(long position) {
        add("bfComplete", position, 0);
    }

    public void beginDrag(long position) {
        add("beginDrag", position, 0);
    }

    public void close(long position) {
        add("close", position, 0);
    }

    /**
     * Every action gets type 0 except buffer, whose type says which kind of buffering happened.
     */
    private void add(String name, long position, int type) {
        Action action = new Action();
        action.action = name;
        action.position = position;
        action.type = type;
        // Wall-clock milliseconds, so the gaps between actions can be measured.
        action.time = System.currentTimeMillis();
        actions.add(action);
    }

    public static class Action {
        public String action;
        public long position;
        public int type;
        /**
         * 发生时间, 毫秒
         */
        public long time;
    }
}
