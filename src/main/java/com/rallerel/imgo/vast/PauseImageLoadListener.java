/*
 * Passes the image loader's callbacks on to an AdPlayer. Start and failure go straight to the
 * player's AdLoadListener. Success sets the bitmap and the loaded flag unless the player was
 * released. Cancellation is ignored.
 */
package com.rallerel.imgo.vast;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PauseImageLoadListener implements ImageLoadingListener {

    final AdPlayer player;

    PauseImageLoadListener(AdPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (player.listener != null) {
            player.listener.onStart();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (player.listener != null) {
            // Code 100002, with the loader's failure type as the message text.
            player.listener.onError(100002, String.valueOf(failReason.getType()));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A released player keeps its cleared image, loaded stays false and no onComplete is sent.
        if (player.released) {
            return;
        }
        player.setImageBitmap(bitmap);
        player.loaded = true;
        if (player.listener != null) {
            player.listener.onComplete();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
