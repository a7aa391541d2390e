/*
 * Header view that inflates the bear refresh layout straight into this LinearLayout and keeps
 * references to its head and two hand images. All three constructors run the same init. The five
 * callbacks for pulling, release, refreshing, reset and pull progress have empty bodies, so they
 * change nothing on screen.
 */
package com.quanoto.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;

/**
 * Bear header built from quanoto_bear_refresh_layout, inflated directly into this LinearLayout.
 */
public class KoalaBearRefreshLayout extends LinearLayout {

    private ImageView mQuanotoHead;
    private ImageView mLeftHand;
    private ImageView mRightHand;

    public KoalaBearRefreshLayout(Context context) {
        super(context);
        init();
    }

    public KoalaBearRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KoalaBearRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // lookups below search this layout's own children.
        inflate(getContext(), R.layout.quanoto_bear_refresh_layout, this);
        mQuanotoHead = (ImageView) findViewById(R.id.quanoto_bear_head);
        mLeftHand = (ImageView) findViewById(R.id.quanoto_bear_left_hand);
        mRightHand = (ImageView) findViewById(R.id.quanoto_bear_right_hand);
    }

    public void pullToRefreshImpl() {
    }

    public void releaseToRefreshImpl() {
    }

    public void refreshingImpl() {
    }

    public void resetImpl() {
    }

    public void onPullImpl(float percent) {
    }

}
