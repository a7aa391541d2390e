/*
 * Watches touches so that a gesture ending after an upward drag of more than 30 pixels collapses
 * the registered search app bar while that bar is not fully collapsed, and measures itself taller
 * than its parent's height spec by extraHeight. setSearchTopAreaAppbarLayout must be called first:
 * it stores the bar and subscribes to its offset changes, which keep totalScrollRange and
 * verticalOffset current for the expanded test. A down event records the start y, a move updates
 * the drag distance and an up checks it, and every event then goes on to the normal dispatch.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.log.KLog;

import com.google.android.material.appbar.AppBarLayout;

public class SearchCoordinatorLayout extends CoordinatorLayout {
    private int extraHeight = 0;
    private float moveY = 0.0f;
    private float downY = 0.0f;
    private SearchAppBarLayout searchTopAreaAppbarLayout;
    private int totalScrollRange;
    private int verticalOffset;

    public SearchCoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; recording the start and clearing the old drag keeps a new tap
        // from inheriting an earlier upward swipe.
        if (motionEvent.getAction() == 0) {
            this.downY = motionEvent.getY();
            this.moveY = 0.0f;
        }
        // Action 2 is ACTION_MOVE; moveY is measured from the down point, is negative when the
        // finger moved up, and the latest move wins.
        if (motionEvent.getAction() == 2) {
            this.moveY = motionEvent.getY() - this.downY;
        }
        // an upward swipe on release collapses the still expanded app bar
        if (!(motionEvent.getAction() != 1 || this.moveY >= -30.0f || this.searchTopAreaAppbarLayout == null || !this.searchTopAreaAppbarLayout.isExpanded(this.totalScrollRange, this.verticalOffset))) {
            // Reached only on ACTION_UP: a down at y 500 and a move to 420 gives moveY -80 and
            // collapses, while a move to 480 (moveY -20) does not. Before any offset callback both
            // stored values are 0, which isExpanded treats as expanded.
            KLog.info("SearchCoordinatorLayout", "SearchCoordinatorLayout", "call setExpanded(false) manually");
            this.searchTopAreaAppbarLayout.setExpanded(false);
        }
        // Runs after the check, so children and behaviors still receive the up event.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the height super measured: a 1600px spec with extraHeight 200 yields 1800px,
        // while children were measured against the original spec.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec) + this.extraHeight);
    }

    public int getExtraHeight() {
        return this.extraHeight;
    }

    /**
     * Takes effect at the next measure pass; nothing here requests a new layout.
     */
    public void setExtraHeight(int extraHeight) {
        this.extraHeight = extraHeight;
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        this.totalScrollRange = appBarLayout.getTotalScrollRange();
    }

    /**
     * A null bar is ignored, leaving any earlier bar and its listener in place.
     */
    public void setSearchTopAreaAppbarLayout(SearchAppBarLayout searchAppBarLayout) {
        if (searchAppBarLayout != null) {
            this.searchTopAreaAppbarLayout = searchAppBarLayout;
            this.searchTopAreaAppbarLayout.addOnOffsetChangedListener(
                    (AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> onAppBarOffsetChanged(appBarLayout, i));
        }
    }

    public SearchCoordinatorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SearchCoordinatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
