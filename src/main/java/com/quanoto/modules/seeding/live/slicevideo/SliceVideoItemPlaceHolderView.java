/*
 * Provides a full-screen page for the paged list that receives the shared item view and tracks
 * three public flags: whether the item view is inside, whether the page is attached to a window,
 * and whether data has been bound. Detaching clears all three and removes the item view, so a
 * recycled page always starts empty and the fragment treats it as unfilled.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 视频容器view
 */
public class SliceVideoItemPlaceHolderView extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(-643506780);
    }

    public boolean mHasAdd = false;
    public boolean mHasAttached = false;
    public boolean mHasSetData = false;

    public SliceVideoItemPlaceHolderView(@NonNull Context context) {
        this(context, null);
    }

    public SliceVideoItemPlaceHolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliceVideoItemPlaceHolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.live_slice_video_item_layout, this);
        // The -1 values mean MATCH_PARENT, so each page fills the list.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
    }

    /**
     * remove the first SliceVideoItemView child
     */
    private void removeItemView() {
        // Removes only the first SliceVideoItemView child; the inflated layout's other children
        // stay.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof SliceVideoItemView) {
                clearAnimation();
                removeViewAt(i);
                break;
            }
        }
    }

    public void addItemView(SliceVideoItemView itemView) {
        removeItemView();
        // The item view is detached from its previous page first, since a view can have only one
        // parent.
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        addView(itemView, new LayoutParams(-1, -1));
        mHasAdd = true;
    }

    public void hasSetData() {
        mHasSetData = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting all flags lets the fragment fill this page again when it is re-attached.
        mHasAttached = false;
        mHasAdd = false;
        mHasSetData = false;
        removeItemView();
    }
}
