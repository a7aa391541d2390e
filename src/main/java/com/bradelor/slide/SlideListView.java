package com.bradelor.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose lower part (from the reference position on: a tab section) can be swiped
 * sideways to change tab. A horizontal swipe, clearly wider than it is high, below the tab row
 * reports onSlideToLeft (next tab) or onSlideToRight (previous tab); vertical scrolling is left
 * to the list.
 */
public class SlideListView extends ListView {

    public interface OnSlideListener {
        /** Swiped to the left: show the next tab. */
        void onSlideToLeft();

        /** Swiped to the right: show the previous tab. */
        void onSlideToRight();
    }

    private OnSlideListener mOnSlideListener;
    private boolean mSlideEnable;
    private int mTabNum;
    /** List position of the tab row; swipes count only at or below it. */
    private int mReferencePosition = -1;
    private int mSelectedTab;
    private final int mSlideDistance;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlideDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 4,
                (int) (60 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    public void setSlideEnable(boolean enable) {
        mSlideEnable = enable;
    }

    public boolean isSlideEnable() {
        return mSlideEnable;
    }

    public void setTabNumAndReferencePosition(int tabNum, int referencePosition) {
        mTabNum = tabNum;
        mReferencePosition = referencePosition;
    }

    /** The list now shows the tab at selectedTab. */
    public void changeDataComplete(int selectedTab) {
        mSelectedTab = selectedTab;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    private boolean isBelowReference(float y) {
        if (mReferencePosition < 0) {
            return false;
        }
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            // Below the last row: the tab section is the end of the list.
            return getLastVisiblePosition() >= mReferencePosition;
        }
        return position >= mReferencePosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSlideEnable && mTabNum > 1 && mOnSlideListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mTracking = isBelowReference(ev.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking) {
                        mTracking = false;
                        float dx = ev.getX() - mDownX;
                        float dy = ev.getY() - mDownY;
                        if (Math.abs(dx) >= mSlideDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                            if (dx < 0) {
                                mOnSlideListener.onSlideToLeft();
                            } else {
                                mOnSlideListener.onSlideToRight();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
