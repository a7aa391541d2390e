/*
 * Keeps two child views made by a ViewSwitcher.ViewFactory inside a FrameLayout and swaps their
 * roles on each showNext. The in animation plays on the view that becomes current and the out
 * animation on the one leaving. setFactory must be called before any other use because it creates
 * both children, and calling it again adds two more children. When the out animation ends, its
 * listener sets the leaving view to GONE, so only one child stays visible between switches.
 */
package com.quanoto.modules.main.dynamic.widget.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class KLViewSwitcher extends FrameLayout {

    private ViewSwitcher.ViewFactory mFactory;

    private View mCurrentView;

    private View mNextView;

    Animation mInAnimation;

    Animation mOutAnimation;

    static {
        ReportUtil.addClassCallTime(1632113922);
    }

    public KLViewSwitcher(Context context) {
        super(context);
    }

    public KLViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Animation getInAnimation() {
        return mInAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        mInAnimation = inAnimation;
    }

    public Animation getOutAnimation() {
        return mOutAnimation;
    }

    /**
     * When the animation ends, the listener hides whichever view is currently next, which after
     * showNext is the view that just left. The same Animation object is reused for every switch.
     */
    public void setOutAnimation(Animation outAnimation) {
        mOutAnimation = outAnimation;
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                mNextView.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setFactory(ViewSwitcher.ViewFactory factory) {
        mFactory = factory;
        mCurrentView = obtainView();
        mNextView = obtainView();
    }

    /**
     * If the factory's view carries no layout parameters, it is added matching the parent's width
     * and wrapping its content height.
     */
    private View obtainView() {
        View view = mFactory.makeView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        addView(view, params);
        return view;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    public View getNextView() {
        return mNextView;
    }

    public void showNext() {
        // change the current view
        final View view = mNextView;
        mNextView = mCurrentView;
        mCurrentView = view;
        show();
    }

    /**
     * clearAnimation before each start stops any animation still running on that view, so a quick
     * second switch restarts cleanly. Without an out animation the leaving view is hidden at once.
     */
    private void show() {
        // show the current view
        mCurrentView.clearAnimation();
        if (mInAnimation != null) {
            mCurrentView.startAnimation(mInAnimation);
        }
        mCurrentView.setVisibility(View.VISIBLE);
        // hide the next view
        mNextView.clearAnimation();
        if (mOutAnimation != null) {
            mNextView.startAnimation(mOutAnimation);
        } else {
            mNextView.setVisibility(View.GONE);
        }
    }
}
