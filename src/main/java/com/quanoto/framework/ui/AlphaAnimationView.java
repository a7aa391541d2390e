/*
 * Overlay that shows a current and a total page number and fades itself in and out. show and hide
 * each run a 500 ms decelerating alpha animation, and hide also posts a task on the main-thread
 * handler that sets the view GONE when its fade ends. The hiding flag is shared by these methods
 * and the posted task, and stops a second hide from restarting the fade. cancelHide drops the
 * pending task.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

public class AlphaAnimationView extends RelativeLayout {
    private AlphaAnimation hideAnimation;
    private AlphaAnimation showAnimation;
    private TextView currentPageText;
    private TextView totalPageText;
    /**
     * Bound to the main looper, so the delayed GONE task runs on the UI thread; its 500 ms delay
     * matches the fade length.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean hiding = false;

    public AlphaAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AlphaAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlphaAnimationView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.alpha_animation_view, this);
        hideAnimation = new AlphaAnimation(1, 0);
        showAnimation = new AlphaAnimation(0, 1);
        hideAnimation.setDuration(500);
        showAnimation.setDuration(500);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        hideAnimation.setInterpolator(interpolator);
        showAnimation.setInterpolator(interpolator);
        currentPageText = (TextView) findViewById(R.id.alpha_current_page);
        totalPageText = (TextView) findViewById(R.id.alpha_total_page);
    }

    /**
     * Acts only from GONE. During a hide fade the view is still VISIBLE, so a call then does
     * nothing, and the pending task still hides the view unless cancelHide runs first. Any
     * unfinished animation is cancelled before the fade-in starts.
     */
    public final void show() {
        if (getVisibility() == GONE) {
            hiding = false;
            if (getAnimation() != null && !getAnimation().hasEnded()) {
                getAnimation().cancel();
                clearAnimation();
            }
            setVisibility(View.VISIBLE);
            setAnimation(showAnimation);
            showAnimation.start();
        }
    }

    public final void setPage(final int currentPage, final int totalPage) {
        currentPageText.setText(String.valueOf(currentPage));
        totalPageText.setText(String.valueOf(totalPage));
    }

    /**
     * Runs only when the view is VISIBLE and not already hiding, so repeated calls during the fade
     * post a single GONE task.
     */
    public final void hide() {
        if (this.getVisibility() == VISIBLE && !hiding) {
            if (getAnimation() != null) {
                getAnimation().cancel();
                clearAnimation();
            }
            hiding = true;
            setAnimation(hideAnimation);
            hideAnimation.start();
            handler.postDelayed(new Runnable() {
                public void run() {
                    hiding = false;
                    setVisibility(GONE);
                }
            }, 500);
        }
    }

    /**
     * 取消隐藏动画
     */
    public final void cancelHide() {
        // Removes every pending message on this handler, including the GONE callback, and resets
        // hiding.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hiding = false;
    }
}
