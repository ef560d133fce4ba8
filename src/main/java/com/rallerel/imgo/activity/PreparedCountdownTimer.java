/*
 * A CountDownTimer whose only action is reporting an extended video view with the activity's
 * typeName when it finishes; ticks do nothing. It reaches the activity through the
 * PlayerPreparedListener that created it.
 */
package com.rallerel.imgo.activity;

import android.os.CountDownTimer;

import com.rallerel.imgo.util.StatisticsEvents;

class PreparedCountdownTimer extends CountDownTimer
{

    final PlayerPreparedListener preparedListener;

    @Override
    public void onFinish()
    {
        StatisticsEvents.onExtendedVideoView(preparedListener.activity, preparedListener.activity.videoAuthData.typeName);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }

    PreparedCountdownTimer(PlayerPreparedListener listener, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        preparedListener = listener;
    }
}
