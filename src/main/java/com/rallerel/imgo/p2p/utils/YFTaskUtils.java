/*
 * Finds a task by its download url in a list, comparing with String.equals and returning the first
 * match.
 */
package com.rallerel.imgo.p2p.utils;

import com.rallerel.imgo.p2p.YFP2pTask;

import java.util.List;

public class YFTaskUtils {

    /**
     * @return the task downloading url, or null when the list (which may be null) has none
     */
    public static YFP2pTask findTask(String url, List<YFP2pTask> tasks) {
        if (url == null || tasks == null) {
            return null;
        }
        for (YFP2pTask task : tasks) {
            // The match is exact and case-sensitive; when there are duplicates, the earliest entry
            // wins.
            if (url.equals(task.getUrl())) {
                return task;
            }
        }
        return null;
    }
}
