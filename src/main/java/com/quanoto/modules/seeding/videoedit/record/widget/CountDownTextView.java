/*
 * Text view that counts down one number per second with a grow-and-fade animation. startCountDown
 * shows the number, plays the animation, reports a tick and posts the runnable one second later.
 * The runnable decrements the number and either calls startCountDown again or, at zero or below,
 * reports completion and hides the view. Starting from 3 produces ticks 3, 2 and 1, then finish
 * about 3 s later. Detaching cancels the animation and the pending step.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CountDownTextView extends AppCompatTextView {
    public CountDownListener countDownListener;
    public int countDownNumber;
    private AnimatorSet scaleAnimatorSet;

    static {
        ReportUtil.addClassCallTime(1124012823);
    }

    public interface CountDownListener {
        void onCountDownFinished();

        void onCountDownTick(int number);
    }

    public CountDownTextView(Context context) {
        this(context, null, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final void cancelAnim() {
        AnimatorSet animatorSet = this.scaleAnimatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        this.scaleAnimatorSet = null;
    }

    /**
     * Cancels any running animation first. Scale X, scale Y and alpha each move through six
     * keyframes evenly spread over 1000 ms, one every 200 ms: 0, 0.5, 1, 1, 0.5, 0. The number
     * grows in, holds, then shrinks out within each second.
     */
    private final void startAnim() {
        cancelAnim();
        this.scaleAnimatorSet = new AnimatorSet();
        AnimatorSet animatorSet = this.scaleAnimatorSet;
        if (animatorSet != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f), ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f), ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.5f, 1.0f, 1.0f, 0.5f, 0.0f));
        }
        AnimatorSet animatorSet2 = this.scaleAnimatorSet;
        if (animatorSet2 != null) {
            animatorSet2.setDuration(1000);
        }
        AnimatorSet animatorSet3 = this.scaleAnimatorSet;
        if (animatorSet3 != null) {
            animatorSet3.start();
        }
    }

    /**
     * Removing the pending runnable stops further ticks, and onCountDownFinished is not called for
     * a countdown cut short this way.
     */
    @Override
    public void onDetachedFromWindow() {
        cancelAnim();
        removeCallbacks(this.runnable);
        super.onDetachedFromWindow();
    }

    // Counts down one step per second, finishing when the number reaches zero
    private final Runnable runnable = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            CountDownTextView countDownTextView = CountDownTextView.this;
            int remaining = countDownTextView.countDownNumber - 1;
            countDownTextView.countDownNumber = remaining;
            // A start value of 0 or below still shows and ticks once, then finishes after one
            // second, because the first decrement gives -1.
            if (remaining <= 0) {
                CountDownListener countDownListener = countDownTextView.countDownListener;
                if (countDownListener != null) {
                    countDownListener.onCountDownFinished();
                }
                CountDownTextView.this.setVisibility(View.GONE);
                return;
            }
            countDownTextView.setText(String.valueOf(remaining));
            CountDownTextView countDownTextView2 = CountDownTextView.this;
            // Re-entering startCountDown reapplies the text, restarts the animation, reports the
            // tick and posts the next step.
            countDownTextView2.startCountDown(countDownTextView2.countDownNumber, countDownTextView2.countDownListener);
        }
    };

    public final void startCountDown(int countDownNumber, CountDownListener listener) {
        this.countDownListener = listener;
        this.countDownNumber = countDownNumber;
        setText(String.valueOf(countDownNumber));
        setVisibility(View.VISIBLE);
        startAnim();
        if (listener != null) {
            listener.onCountDownTick(countDownNumber);
        }
        postDelayed(this.runnable, 1000L);
    }
}
