package com.quanoto.framework.ui.indexlayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel that opens over a pop-up's rows: the rows sit in a background scroll view, a row's
 * detail (the sku choices, the tax) is put into this layout, which slides in over them while the
 * rows stop scrolling, and slides out again on close. T is the kind of view its content scrolls in.
 */
public abstract class InboxLayoutBase<T extends View> extends FrameLayout {
    private static final long DURATION = 200;
    private InboxBackgroundScrollView backgroundScrollView;

    public InboxLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackgroundScrollView(InboxBackgroundScrollView scrollView) {
        backgroundScrollView = scrollView;
    }

    /**
     * Shows the panel in place of the rows (container): it slides up from the row that opened it,
     * topOffset dp below the top.
     */
    public void openWithAnim(View row, View panel, View container, int topOffset) {
        if (backgroundScrollView != null) {
            backgroundScrollView.setTouchable(false);
        }
        container.setVisibility(GONE);
        setVisibility(VISIBLE);
        float from = row != null ? row.getTop() + topOffset * getResources().getDisplayMetrics().density : 0;
        ObjectAnimator.ofFloat(this, "translationY", from, 0).setDuration(DURATION).start();
    }

    /** Hides the panel and gives the rows back. */
    public void closeWithAnim(final View container) {
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight()).setDuration(DURATION);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setTranslationY(0);
            }
        });
        setVisibility(GONE);
        container.setVisibility(VISIBLE);
        if (backgroundScrollView != null) {
            backgroundScrollView.setTouchable(true);
        }
        out.start();
    }
}
