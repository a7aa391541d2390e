/*
 * Three-dot loading animation. initView inflates loading_footer_view and gives each of three
 * images its own animator loaded from one resource. startAnimation starts them staggered at 0, 150
 * and 250 ms and ignores repeat calls until stopAnimation clears the running flag. The refresh
 * state hooks do nothing, and the residue time is always 0, so callers wait for no finishing
 * animation.
 */
package com.quanoto.base.ui.loading;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.quanoto.R;

public class LoadingAnimationView extends BaseRefreshLayout {
    private static final String TAG = "LoadingAnimationView";
    private Animator mLeftAnimator, mMiddleAnimator, mRightAnimator;
    /**
     * Set only by startAnimation and cleared only by stopAnimation; it does not follow the
     * animators' own end.
     */
    private boolean mAnimationRunning;

    public LoadingAnimationView(Context context) {
        this(context, null);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Clears existing children so this layout holds only the freshly inflated content.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.loading_footer_view, this, true);
        ImageView polar1 = (ImageView) findViewById(R.id.polar1);
        ImageView polar2 = (ImageView) findViewById(R.id.polar2);
        ImageView polar3 = (ImageView) findViewById(R.id.polar3);
        mLeftAnimator = buildAnimator();
        mMiddleAnimator = buildAnimator();
        mRightAnimator = buildAnimator();
        mLeftAnimator.setTarget(polar1);
        mMiddleAnimator.setTarget(polar2);
        mRightAnimator.setTarget(polar3);
    }

    private Animator buildAnimator() {
        // Each call loads a new instance; an Animator has one target, so the three dots cannot
        // share one.
        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.n);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Clears the delay on each repeat; startAnimation sets the 150 and 250 ms delays
                // again on every start.
                animation.setStartDelay(0);
            }
        });
        return animator;
    }

    @Override
    public void startAnimation() {
        if (mAnimationRunning) {
            return;
        }

        mAnimationRunning = true;
        mLeftAnimator.start();
        // Example: the middle dot begins 150 ms and the right dot 250 ms after the left dot.
        mMiddleAnimator.setStartDelay(150);
        mMiddleAnimator.start();
        mRightAnimator.setStartDelay(250);
        mRightAnimator.start();
    }

    @Override
    public void stopAnimation() {
        // Cleared before cancelling, so a later startAnimation runs even if no animator was
        // running. Only started animators are cancelled.
        mAnimationRunning = false;
        // The left animator has no delay, so isRunning is enough for it.
        if (mLeftAnimator.isRunning()) {
            mLeftAnimator.cancel();
        }
        // isRunning is false during a start delay, so isStarted also catches animators still
        // waiting.
        if (mMiddleAnimator.isStarted()) {
            mMiddleAnimator.cancel();
        }
        if (mRightAnimator.isStarted()) {
            mRightAnimator.cancel();
        }
    }

    @Override
    public void pullToRefreshImpl() {

    }

    @Override
    public void releaseToRefreshImpl() {

    }

    @Override
    public void refreshingImpl() {

    }

    @Override
    public void resetImpl() {

    }

    @Override
    public void onPullImpl(float percent) {

    }

    @Override
    public long getResidueTime() {
        return 0;
    }
}
