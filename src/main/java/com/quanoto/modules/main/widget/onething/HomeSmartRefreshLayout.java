/*
 * A SmartRefreshLayout subclass that moves its content by running its own ValueAnimators on the
 * mSpinner value instead of waiting for a drag. autoScrollTo and layoutTwoLevel animate from the
 * current mSpinner and feed each frame to mKernel.g. reset and scrollToTwoLevel hand a
 * RefreshState to mKernel.h and then call overSpinner. The mAutoDisplay and mAutoTouched flags
 * record whether an animated display is showing and whether a finger went down during it; the
 * animation starters set them and dispatchTouchEvent changes them.
 */
package com.quanoto.modules.main.widget.onething;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.constant.RefreshState;

@SuppressLint("RestrictedApi")
public class HomeSmartRefreshLayout extends SmartRefreshLayout {
    /**
     * True from the moment autoScrollTo or layoutTwoLevel starts until the next ACTION_DOWN;
     * isAutoDisplay exposes it.
     */
    private boolean mAutoDisplay = false;
    /**
     * Set only by a touch that arrives while mAutoDisplay is true; both animation starters clear
     * it.
     */
    private boolean mAutoTouched = false;
    /**
     * Keeps the animator made by autoScrollTo so reset can cancel it even after reboundAnimator
     * has been reassigned or cleared; layoutTwoLevel leaves it unchanged.
     */
    private ValueAnimator autoAnimator;

    public HomeSmartRefreshLayout(Context context) throws Throwable {
        this(context, null);
    }

    public HomeSmartRefreshLayout(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public HomeSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);

    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public float getHeaderTriggerRate() {
        return mHeaderTriggerRate;
    }

    /**
     * Animates from the current mSpinner to y over tests milliseconds with deceleration; e.g.
     * mSpinner 0, y 300, tests 500 gives values that rise fast and then ease into 300 over half a
     * second. On start, mLastTouchX becomes half the measured width (1080 gives 540) and
     * PullDownToRefresh goes to mKernel.h. onMoveListener reaches only the
     * AutoScrollUpdateListener constructor.
     */
    @Override
    public void autoScrollTo(final long tests, int y, final n_2 onMoveListener) {
        mAutoDisplay = true;
        mAutoTouched = false;
        reboundAnimator = ValueAnimator.ofInt(mSpinner, y);
        reboundAnimator.setDuration(tests);
        reboundAnimator.setInterpolator(new DecelerateInterpolator());
        reboundAnimator.addUpdateListener(new AutoScrollUpdateListener(this, onMoveListener));
        reboundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                mLastTouchX = getMeasuredWidth() / 2;
                mKernel.h(RefreshState.PullDownToRefresh);
            }
        });
        reboundAnimator.start();
        // Stored after start so reset can still cancel this animation later.
        autoAnimator = reboundAnimator;
    }

    /**
     * Reads the current frame as an int, offers it to tolerate2 when one is given, then passes it
     * to mKernel.g with false.
     */
    public static void onAutoScrollUpdate(final HomeSmartRefreshLayout where, SmartRefreshLayout.n_2 tolerate2, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (tolerate2 != null) {
            tolerate2.a(value);
        }

        where.mKernel.g(value, false);
    }

    /**
     * On ACTION_DOWN, records downTime and turns a running auto display into a touched one; every
     * event still goes on to the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            if (mAutoDisplay) {
                mAutoTouched = true;
                mAutoDisplay = false;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            long pressDuration = System.currentTimeMillis() - downTime;
        }
        return super.dispatchTouchEvent(ev);

    }

    long downTime;

    /**
     * Runs a 2 ms animation from mSpinner to 1 and feeds each frame to mKernel.g. PullDownCanceled
     * goes to mKernel.h both at start and at end, and the end also clears reboundAnimator and
     * calls overSpinner. autoAnimator is not set here, so reset does not cancel this animator.
     */
    public void layoutTwoLevel() {
        mAutoDisplay = true;
        mAutoTouched = false;
        reboundAnimator = ValueAnimator.ofInt(mSpinner, 1);
        reboundAnimator.setDuration(2);
        reboundAnimator.setInterpolator(new DecelerateInterpolator());
        reboundAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mKernel.g(value, false);
        });
        reboundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reboundAnimator = null;
                mKernel.h(RefreshState.PullDownCanceled);
                HomeSmartRefreshLayout.this.overSpinner();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mLastTouchX = getMeasuredWidth() / 2;
                mKernel.h(RefreshState.PullDownCanceled);
            }
        });
        reboundAnimator.start();
    }

    /**
     * Cancels before nulling, because once both references are cleared nothing can stop the
     * autoScrollTo animation. It then sends PullDownCanceled to mKernel.h and calls overSpinner,
     * the same end state layoutTwoLevel reaches.
     */
    @Override
    public void reset() {
        if (autoAnimator != null) {
            autoAnimator.cancel();
        }
        autoAnimator = null;
        reboundAnimator = null;
        mKernel.h(RefreshState.PullDownCanceled);
        overSpinner();
    }

    /**
     * 触发二楼
     */
    public void scrollToTwoLevel() {
        // Unlike reset, no animator is cancelled here; ReleaseToTwoLevel goes to mKernel.h before
        // overSpinner.
        mKernel.h(RefreshState.ReleaseToTwoLevel);
        overSpinner();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setRefreshListener(RefreshListener listener) {
    }

    public boolean isAutoDisplay() {
        return mAutoDisplay;
    }

    public interface RefreshListener {
    }

    private RefreshListener mListener;

}
