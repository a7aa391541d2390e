/*
 * Shows a current page number and a total page number side by side, with fadeIn and fadeOut
 * animating the view's alpha over 500 ms. Each fade cancels the opposite one and starts from the
 * current alpha, so reversing mid-animation continues smoothly instead of jumping.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class SeedingSearchPageView extends LinearLayout {

    private TextView mCurrentPage;
    private TextView mTotalPage;

    private ObjectAnimator mAlphaIn;
    private ObjectAnimator mAlphaOut;

    public SeedingSearchPageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.aw_, this);
        mCurrentPage = findViewById(R.id.drw);
        mTotalPage = findViewById(R.id.drx);
        setBackgroundResource(R.color.sc);
        setDividerDrawable(getResources().getDrawable(R.drawable.be4));
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 淡入
     */
    public void fadeIn() {
        // Stopping a running fade-out lets this fade start from wherever the alpha was left.
        if (mAlphaOut != null) {
            mAlphaOut.cancel();
        }
        // Skipped while a fade-in is running or alpha is already 1, but only once a fade-in
        // animator exists, so the very first call always animates.
        if (mAlphaIn != null && (mAlphaIn.isStarted() || Float.compare(getAlpha(), 1.0f) == 0)) {
            return;
        }
        mAlphaIn = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1.0f);
        mAlphaIn.setDuration(500).setInterpolator(new DecelerateInterpolator());
        mAlphaIn.start();
    }

    /**
     * 淡出
     */
    public void fadeOut() {
        if (mAlphaIn != null) {
            mAlphaIn.cancel();
        }
        // Same guard as fadeIn, with alpha 0 as the target.
        if (mAlphaOut != null && (mAlphaOut.isStarted() || Float.compare(getAlpha(), 0.0f) == 0)) {
            return;
        }
        mAlphaOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0.0f);
        mAlphaOut.setDuration(500).setInterpolator(new DecelerateInterpolator());
        mAlphaOut.start();
    }

    public SeedingSearchPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeedingSearchPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage.setText(String.valueOf(currentPage));
    }

    public void setTotalPage(int totalPage) {
        mTotalPage.setText(String.valueOf(totalPage));
    }
}
