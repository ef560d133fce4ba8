/*
 * A half-screen-wide tile that inflates the channel_item layout, pops its icon in, and lays a
 * same-sized ChannelAnimationView over it to draw rings around the icon. The ring centre and base
 * radius depend on measured sizes that are cached in static fields shared by every instance. The
 * first tiles measure them through one-shot global layout listeners, and later tiles reuse the
 * cached values straight away. setPosition chooses which border lines show and how far they are
 * inset, and startAnimate forwards to the overlay.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.framework.animation.interpolator.ease.EaseSineOutInterpolator;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * 绘制流水动画圈的按钮
 */
public class ChannelItemView extends FrameLayout {

    /**
     * Tile width is half the screen width in pixels; for example, a 1080 px screen gives 540.
     */
    static final int mViewWidth = ScreenUtils.getScreenWidth() / 2;
    /**
     * The multiplication runs before the integer division, so a 1080 px screen gives 248400 / 636
     * = 390 px instead of truncating the ratio to zero.
     */
    static final int mViewHeight = ScreenUtils.getScreenWidth() * 230/636;
    /**
     * These four statics are shared by all tiles, and zero means "not measured yet"; they are
     * written only by the layout listeners below.
     */
    static int mCenterlayoutHeight = 0;
    static int mCenterX = 0;
    static int mCenterY = 0;
    static int mIconWidth = 0;
    LinearLayout llCenterLayout;
    ChannelAnimationView mAnimationView;
    ImageView ivIcon;
    private View lineTop;
    private View lineBottom;
    private View lineLeft;
    private View lineRight;
    private TextView tvName;
    private Context mContext;

    public ChannelItemView(Context context) {
        super(context);

        mContext = context;

        initContent();
    }

    public ChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initContent();
    }

    private void initContent() {

        // The layout is inflated with no parent, so its root layout params are not used; the size
        // is given explicitly by addView at the end.
        View channelItem = View.inflate(mContext, R.layout.channel_item, null);
        lineTop = channelItem.findViewById(R.id.lineTop);
        lineBottom = channelItem.findViewById(R.id.lineBottom);
        lineLeft = channelItem.findViewById(R.id.lineLeft);
        lineRight = channelItem.findViewById(R.id.lineRight);
        llCenterLayout = (LinearLayout) channelItem.findViewById(R.id.llCenterLayout);
        ivIcon = (ImageView) channelItem.findViewById(R.id.ivIcon);
        tvName = (TextView) channelItem.findViewById(R.id.tvName);

        // The icon fades from transparent and grows from zero to full size around its own centre;
        // passing true to the set makes both parts share the ease-sine-out interpolator over 400
        // ms.
        AlphaAnimation alphaAinmation = new AlphaAnimation(0f, 1f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAinmation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        animationSet.setInterpolator(new EaseSineOutInterpolator());
        ivIcon.startAnimation(animationSet);

        // The overlay is created before the measuring branches because both branches configure it.
        mAnimationView = new ChannelAnimationView(mContext);

        // Only measure while no height is cached; tiles built before the first layout pass still
        // see zero and register their own listeners.
        if (mCenterlayoutHeight <= 0) {
            ViewTreeObserver viewTreeObserver1 = llCenterLayout.getViewTreeObserver();
            viewTreeObserver1.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            int h =  llCenterLayout.getHeight();
                            mCenterlayoutHeight = h;
                            // This is the centre of an h-sized square placed in the middle of the
                            // tile; with h = 200, width 540 and height 390, it gives x = 100 + 170
                            // = 270 and y = 100 + 95 = 195.
                            mCenterX = h/2 +  (mViewWidth-h)/2;
                            mCenterY = h/2 +  (mViewHeight-h)/2;
                            // The listener removes itself so the measurement runs only once per
                            // tile.
                            llCenterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }

        // When a centre is already cached, the overlay is set up at once using the cached icon
        // width; otherwise setup waits until the icon has been laid out.
        if (mCenterX > 0 && mCenterY > 0) {
            mAnimationView.setCenter(mCenterX, mCenterY);
            // Base radius is half the icon width plus the animation_space dimension; for example,
            // a 120 px icon with 10 px spacing gives 70.
            mAnimationView.setBaseRadius(mIconWidth/2 + getResources().getDimensionPixelSize(R.dimen.animation_space));
        } else {
            ViewTreeObserver viewTreeObserver2 = ivIcon.getViewTreeObserver();

            viewTreeObserver2.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            // The icon width is written into the shared static here, and the
                            // centre uses whatever values are stored in the statics when this
                            // listener fires.
                            mIconWidth = ivIcon.getWidth();
                            mAnimationView.setCenter(mCenterX, mCenterY);
                            mAnimationView.setBaseRadius(mIconWidth / 2 + getResources().getDimensionPixelSize(R.dimen.animation_space));

                            ivIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }

        this.addView(channelItem, mViewWidth, mViewHeight);
        // The overlay is added second, so it draws above the inflated content at the same size.
        this.addView(mAnimationView, mViewWidth, mViewHeight);

    }

    public void setAnimationEndListener(ChannelAnimationView.ChannelAnimationEndListener listener){
        if(mAnimationView != null){
            mAnimationView.setAnimationEndListener(listener);
        }
    }

    public void setAnimationViewColor(int color) {
        mAnimationView.setColor(color);
    }

    public void setIcon(int resId) {
        // A zero resource id is ignored and the current image is kept.
        if (resId != 0) {
            ivIcon.setImageResource(resId);
        }
    }

    public void setName(int name) {
        // name is a string resource id here; zero leaves the text unchanged.
        if (name != 0) {
            tvName.setText(name);
        }
    }

    public void setName(String name) {
        // Null or empty text is ignored, so this overload cannot clear the label.
        if (name != null && !name.equals("")) {
            tvName.setText(name);
        }
    }

    /**
     * 初始化 position ，默认可见
     */
    public void setPosition(ITEM_POSITION position) {

        // All four lines are made visible first so a tile can be given a new position; margins are
        // reset only for the lines each case assigns.
        lineTop.setVisibility(VISIBLE);
        lineLeft.setVisibility(VISIBLE);
        lineRight.setVisibility(VISIBLE);
        lineBottom.setVisibility(VISIBLE);

        switch (position) {
            case LEFT_TOP:
                lineTop.setVisibility(INVISIBLE);
                lineLeft.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineRight.getLayoutParams()).topMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).rightMargin = 0;
                break;

            case RIGHT_TOP:
                // Top-right mirrors top-left: the left line starts 20 dp down and the bottom line
                // stops 20 dp short of the right edge.
                lineTop.setVisibility(INVISIBLE);
                lineRight.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineLeft.getLayoutParams()).topMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;

                break;

            case LEFT_MIDDLE:
                lineLeft.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).rightMargin = 0;

                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).rightMargin = 0;
                break;

            case RIGHT_MIDDLE:
                lineRight.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).leftMargin = 0;
                ((RelativeLayout.LayoutParams) lineBottom.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(20.0F);

                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(20.0F);
                break;

            case LEFT_BOTTOM:
                lineBottom.setVisibility(INVISIBLE);
                lineLeft.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = ScreenUtils.dpToPx(20.0F);
                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).rightMargin = 0;
                break;

            case RIGHT_BOTTOM:
                lineBottom.setVisibility(INVISIBLE);
                lineRight.setVisibility(INVISIBLE);

                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).leftMargin = 0;
                ((RelativeLayout.LayoutParams) lineTop.getLayoutParams()).rightMargin = ScreenUtils.dpToPx(20.0F);
                break;

            default:
                break;
        }

    }

    public void startAnimate() {
        if (mAnimationView != null) {
            mAnimationView.startAnimate();
        }
    }

    /**
     * Six slots, named by column (left or right) and row (top, middle or bottom), that drive the
     * line layout in setPosition.
     */
    public enum ITEM_POSITION {
        LEFT_TOP, RIGHT_TOP, LEFT_MIDDLE, RIGHT_MIDDLE, LEFT_BOTTOM, RIGHT_BOTTOM
    }

}
