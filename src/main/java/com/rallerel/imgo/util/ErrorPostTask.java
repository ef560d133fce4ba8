/*
 * Serializes an error-statistics object to JSON text on whichever thread runs this task. It then
 * hands the text to ErrorReporter's shared handler as a message whose what field is 10, and the
 * message is delivered on that handler's thread.
 */
package com.rallerel.imgo.util;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

final class ErrorPostTask implements Runnable {
    final ImgoErrorStatisticsData errorStatistics;

    ErrorPostTask(ImgoErrorStatisticsData errorStatistics) {
        this.errorStatistics = errorStatistics;
    }

    @Override
    public void run() {
        Logger.log("report", "=====onFailure===33==");
        // obtain takes a message from the platform pool; once sent, it belongs to the handler's
        // queue.
        final Message message = Message.obtain();
        message.obj = JSON.toJSON(errorStatistics).toString();
        message.what = 10;
        ErrorReporter.handler.sendMessage(message);
        Logger.log("report", "==in postErrorJson===" + message.obj);
    }
}
