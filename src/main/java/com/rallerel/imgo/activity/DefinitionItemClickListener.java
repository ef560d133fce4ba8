/*
 * Reacts to a definition item in the on-demand player's panel. The panel closes first on every
 * tap, so a tap on the definition already playing still closes it and then returns. Otherwise
 * every child of definitionLayout is deselected and this item selected, the activity's current
 * source and definition are replaced, and playback restarts with the new source.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.TextView;

import com.rallerel.imgo.net.entity.VideoUrlInfo;

/**
 * Picks another definition: the item becomes the only selected one, the panel closes, and the
 * source of that definition is fetched and played from the current position.
 */
class DefinitionItemClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final VideoUrlInfo urlInfo;
    final TextView item;

    DefinitionItemClickListener(VideoPlayerActivity activity, VideoUrlInfo urlInfo, TextView item) {
        this.activity = activity;
        this.urlInfo = urlInfo;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // closes the list as a tap on the panel does
        activity.definitionPanel.performClick();
        if (urlInfo.definition == activity.currentUrlInfo.definition) {
            return;
        }
        // Clearing all children first leaves exactly one item selected, whichever item was marked
        // before.
        for (int i = 0; i < activity.definitionLayout.getChildCount(); i++) {
            activity.definitionLayout.getChildAt(i).setSelected(false);
        }
        item.setSelected(true);
        activity.currentUrlInfo = urlInfo;
        activity.definition = urlInfo.definition;
        // true marks a definition change: the new source keeps the play event and tracker of the
        // video already playing.
        activity.playSelectedVideo(true, true);
    }
}
