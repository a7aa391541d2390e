package com.quanoto.modules.netlive.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * The bullet comments over a live room's picture: each comment view enters at the right edge on a
 * row picked at random (of three) and crosses to the left in six seconds, then goes.
 */
public class DanmuManager {
    static final long DURATION = 6000L;
    static final int ROWS = 3;

    private final ViewGroup mContainer;
    private final Random mRandom = new Random();

    public DanmuManager(ViewGroup container) {
        mContainer = container;
    }

    public void addDanmu(final View danmu) {
        int rowHeight = mContainer.getHeight() > 0 ? mContainer.getHeight() / (ROWS + 1) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = rowHeight * mRandom.nextInt(ROWS);
        mContainer.addView(danmu, params);
        danmu.setTranslationX(mContainer.getWidth());
        danmu.animate().translationX(-mContainer.getWidth()).setDuration(DURATION)
                .withEndAction(() -> mContainer.removeView(danmu));
    }

    /** The comments still floating go. */
    public void clear() {
        for (int i = mContainer.getChildCount() - 1; i >= 0; i--) {
            View child = mContainer.getChildAt(i);
            if (child.getTag() == DanmuManager.class) {
                child.animate().cancel();
                mContainer.removeView(child);
            }
        }
    }
}
