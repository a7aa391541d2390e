package com.quanoto.modules.seeding.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The community page's message bubble: parked just off the right edge of the screen by its host,
 * it slides in to show a message and slides back out.
 */
public class SeedingMsgSlideView extends TextView {
    private static final long SLIDE_TIME = 300;

    private boolean mShowing;

    public SeedingMsgSlideView(Context context) {
        super(context);
    }

    public SeedingMsgSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsg(String text, int type) {
        setText(text);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Slides in until its right edge meets the screen's. */
    public void show() {
        mShowing = true;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        animate().cancel();
        animate().translationX(screenWidth - getMeasuredWidth() - getLeft()).setDuration(SLIDE_TIME).start();
    }

    /** Slides back off the right edge. */
    public void hide() {
        mShowing = false;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        animate().cancel();
        animate().translationX(screenWidth).setDuration(SLIDE_TIME).start();
    }
}
