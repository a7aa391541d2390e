/*
 * Each start picks a random rise and drift from Config, adds the heart at the layout's bottom,
 * animates it for DURATION milliseconds, then removes it before telling the listener.
 */
package com.quanoto.modules.seeding.live.heart;

import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * Lets a heart rise from the bottom of its layout, drifting sideways and fading out, then takes it
 * off the layout.
 */
public class DefaultHeartAnimator extends HeartAnimator {

    static final long DURATION = 2500;

    private final Random mRandom = new Random();

    public DefaultHeartAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent, final EndListener listener) {
        // Widths that are not positive, such as WRAP_CONTENT, fall back to the heart size set on
        // the animator.
        int width = child.getLayoutParams() != null && child.getLayoutParams().width > 0 ? child.getLayoutParams().width : mHeartWidth;
        int height = child.getLayoutParams() != null && child.getLayoutParams().height > 0 ? child.getLayoutParams().height : mHeartHeight;
        // An initX of 0 centres the heart: a parent of 400 and a heart of 40 give 180.
        float startX = mConfig.initX != 0 ? mConfig.initX : (parent.getWidth() - width) / 2f;
        float startY = parent.getHeight() - height - mConfig.initY;
        // nextInt needs a positive bound; animLength 200 with animLengthRand 50 gives a rise of
        // 200 to 249.
        float rise = mConfig.animLength + (mConfig.animLengthRand > 0 ? mRandom.nextInt(mConfig.animLengthRand) : 0);
        // With xRand 20, nextInt(41) minus 20 gives a drift from -20 to 20.
        float drift = mConfig.xRand > 0 ? mRandom.nextInt(2 * mConfig.xRand + 1) - mConfig.xRand : 0;
        child.setTranslationX(startX);
        child.setTranslationY(startY);
        child.setAlpha(1f);
        child.setScaleX(0.6f);
        child.setScaleY(0.6f);
        parent.addView(child);
        child.animate()
                .translationX(startX + drift)
                .translationY(startY - rise)
                .alpha(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(DURATION)
                .withEndAction(() -> {
                    // The view is removed first, so the listener can add it to a layout again.
                    parent.removeView(child);
                    if (listener != null) {
                        listener.onHeartFinished(child);
                    }
                });
    }
}
