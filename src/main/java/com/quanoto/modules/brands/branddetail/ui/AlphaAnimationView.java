/*
 * Page indicator view that shows a current and a total number from an inflated layout and fades
 * itself in and out. startAnimationIn acts only when the view is GONE: it makes the view visible
 * and runs a 500 ms fade-in. startAnimationOut acts only when the view is visible and no fade-out
 * is running. It runs a 500 ms fade-out and posts a main-thread callback that hides the view after
 * the same 500 ms. Call destory when the view is discarded so that a pending hide callback is
 * dropped.
 */
package com.quanoto.modules.brands.branddetail.ui;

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
    private AlphaAnimation mAlphaIn, mAlphaOut;
    /**
     * True from the start of a fade-out until its delayed hide runs; it blocks repeated fade-outs
     * and is cleared by a fade-in.
     */
    private boolean mAnimationIng = false;
    private TextView mCurrentPage, mTotalPage;
    /**
     * Main-looper handler that owns the delayed hide; every constructor creates it before init.
     */
    private Handler mHandler;

    public AlphaAnimationView(Context context) {
        super(context);
        this.mHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public AlphaAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    public AlphaAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    /**
     * Drops every pending callback, including a scheduled hide, so the view is not set to GONE
     * after this call.
     */
    public void destory() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.alpha_animation_view, this);
        mAlphaIn = new AlphaAnimation(0f, 1f);
        mAlphaOut = new AlphaAnimation(1f, 0f);
        // Both durations are 500 ms to match the 500 ms delay in startAnimationOut; changing one
        // without the other hides the view before or after the fade actually ends.
        mAlphaOut.setDuration(500);
        mAlphaIn.setDuration(500);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        mAlphaOut.setInterpolator(interpolator);
        mAlphaIn.setInterpolator(interpolator);

        mCurrentPage = (TextView) findViewById(R.id.text_current_num);
        mTotalPage = (TextView) findViewById(R.id.text_total_num);
    }

    /**
     * Converts with String.valueOf, so (3, 12) shows "3" and "12"; the TextViews exist because
     * every constructor runs init first.
     */
    public void setText(int currentNum, int totalNum) {
        mCurrentPage.setText(String.valueOf(currentNum));
        mTotalPage.setText(String.valueOf(totalNum));
    }

    public void setText(String currentNum, String totalNum){
        mCurrentPage.setText(currentNum);
        mTotalPage.setText(totalNum);
    }

    public void startAnimationIn() {
        // While a fade-out runs the view is still VISIBLE, so a fade-in request during those 500
        // ms fails this check and does nothing.
        if (getVisibility() == GONE) {
            mAnimationIng = false;
            // Cancels an animation that is still running before the fade-in replaces it.
            if (getAnimation() != null && !getAnimation().hasEnded()) {
                getAnimation().cancel();
                clearAnimation();
            }
            setVisibility(View.VISIBLE);
            setAnimation(mAlphaIn);
            mAlphaIn.start();
        }
    }

    public void startAnimationOut() {
        // The mAnimationIng check ignores repeat calls during a fade-out, so only one hide
        // callback is queued per fade-out.
        if (getVisibility() == View.VISIBLE && !mAnimationIng) {
            if (getAnimation() != null) {
                getAnimation().cancel();
                clearAnimation();
            }
            mAnimationIng = true;
            setAnimation(mAlphaOut);
            mAlphaOut.start();

            // The alpha animation alone does not change visibility and, without fillAfter, the
            // view returns to full opacity when the animation ends, so this delayed step is what
            // actually hides it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnimationIng = false;
                    setVisibility(View.GONE);
                }
            }, 500);
        }
    }
}
