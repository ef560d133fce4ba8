/*
 * Shows the first pause image of an ad session over the player while the main video is paused.
 * play starts an asynchronous image load, and its listener sets the bitmap and the loaded flag.
 * onPlayerPaused shows the view only once loaded is true. release clears the image and detaches
 * the view, and after that a late load result is ignored.
 */
package com.rallerel.imgo.vast;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;

/**
 * 暂停广告：正片暂停时盖在播放器上的广告图（广告的 NonLinear 图片）
 */
public class AdPlayer extends ImageView {

    /**
     * Package-visible so that PauseImageLoadListener can report start, error and completion
     * through it.
     */
    AdLoadListener listener;
    /**
     * Set by the image listener on success; it decides whether a pause shows the view.
     */
    boolean loaded;
    /**
     * Once true, a load that finishes later no longer sets its bitmap.
     */
    boolean released;

    public AdPlayer(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
        setVisibility(GONE);
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 加载这次广告里的第一张暂停广告图
     */
    public void play(AdInfo adInfo) {
        // Walks the ads of all groups in play order. Only the first pause image found is loaded;
        // later ones are ignored.
        for (AdItem ad : adInfo.getAds()) {
            if (ad.pauseImage != null) {
                ImageLoader.loadImage(0, ad.pauseImage, new PauseImageLoadListener(this));
                return;
            }
        }
        if (listener != null) {
            listener.onError(100005, "no pause ad");
        }
    }

    public void onPlayerPaused() {
        setVisibility(loaded ? VISIBLE : GONE);
    }

    public void onPlayerStarted() {
        setVisibility(GONE);
    }

    public void release() {
        released = true;
        loaded = false;
        setImageDrawable(null);
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
