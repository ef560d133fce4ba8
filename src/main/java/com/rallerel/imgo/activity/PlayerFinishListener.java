/*
 * After the player finishes, closes the play event only when finished is true, while
 * isResumeFromBackground is set to true in both cases.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class PlayerFinishListener
    implements ImgoPlayer.OnFinishListener
{

    final VideoPlayerActivity activity;

    PlayerFinishListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onFinish(boolean finished)
    {
        Logger.info("playpath", (new StringBuilder("==onFinish====")).append(finished).toString());
        if (finished)
            activity.closeVideoPlayEvent();
        activity.isResumeFromBackground = true;
    }
}
