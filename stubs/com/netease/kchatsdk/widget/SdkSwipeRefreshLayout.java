// Stand-in for the NetEase chat SDK's pull-to-load layout (com.netease.kchatsdk.widget): a
// SwipeRefreshLayout whose listener also hears when a pull passes the point where letting go loads
// (onLoose) or falls back below it (onNormal), and which reports each touch on its content (the chat
// page hides its keyboard then).
package com.netease.kchatsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SdkSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener mOnRefreshListener;
    private OnTargetTouchListener mOnTargetTouchListener;
    private float mDownY;
    private boolean mLoose;

    public SdkSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SdkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnTargetTouchListener(OnTargetTouchListener listener) {
        mOnTargetTouchListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
        mLoose = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View target = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (mOnTargetTouchListener != null && target != null) {
            mOnTargetTouchListener.onTouch(target, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLoose = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOnRefreshListener != null && !isRefreshing() && !canChildScrollUp()) {
                    boolean loose = event.getY() - mDownY > getProgressViewEndOffset();
                    if (loose != mLoose) {
                        mLoose = loose;
                        if (loose) {
                            mOnRefreshListener.onLoose();
                        } else {
                            mOnRefreshListener.onNormal();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoose();

        void onNormal();
    }

    public interface OnTargetTouchListener {
        void onTouch(View child, MotionEvent event);
    }
}
