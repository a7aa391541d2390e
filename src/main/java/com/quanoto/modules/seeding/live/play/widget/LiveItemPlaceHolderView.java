/*
 * A full-size cell for a RecyclerView of live rooms. It shows a blurred, darkened room cover until
 * a real item view is laid over it. Whenever it is attached to a window, it asks the fragment's
 * detail helper to fetch that room's detail. bindData must run first, or neither the attach nor
 * getData fetches anything. Three public flags track progress: mHasAdd is set by addItemView,
 * mHasAttached on attach, and mHasSetData by hasSetData. Detaching clears all three flags and
 * removes the item view, so a recycled cell starts out bare.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.LiveFragment;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailDataList;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.seeding.live.item.LiveItemInterface;

public class LiveItemPlaceHolderView extends FrameLayout {
    private LiveRoomDetailDataList.DetailDataItem mItem;
    private LiveFragment mLiveFragment;
    private int mPosition;
    public boolean mHasAdd = false;
    public boolean mHasAttached = false;
    public boolean mHasSetData = false;
    private QuanotoImageView mImgPlaceHolder;

    static {
        ReportUtil.addClassCallTime(1604142235);
    }

    public LiveItemPlaceHolderView(Context context) {
        this(context, null);
    }

    public LiveItemPlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveItemPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.cart_item_goods, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImgPlaceHolder = (QuanotoImageView) findViewById(R.id.line);
    }

    /**
     * Removes the first child that implements LiveItemInterface and then stops. One removal is
     * enough because addItemView keeps at most one such child in place.
     */
    private void removeItemView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof LiveItemInterface) {
                clearAnimation();
                removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Clears any earlier item before adding the new one, so repeated calls swap the item instead
     * of stacking items. The new item fills the placeholder.
     */
    public void addItemView(LiveItemInterface item) {
        removeItemView();
        addView((View)item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHasAdd = true;
    }

    /**
     * Keeps the fragment, item and position for later fetches. The cover is loaded at a tenth of
     * the screen size, so a 1080x2340 screen gives 108x234.
     */
    public void bindData(LiveRoomDetailDataList.DetailDataItem item, LiveFragment liveFragment, int position) {
        mLiveFragment = liveFragment;
        mItem = item;
        // The overlay 0x99000000 is black at alpha 0x99 (about 60 %), which darkens the blurred
        // cover.
        mImgPlaceHolder.getHierarchy().setOverlayImage(new ColorDrawable(0x99000000));
        ImageLoaderManager.loadBlurredImage(mImgPlaceHolder, mItem.getLiveCover(), 10, 10, (DensityUtils.getScreenWidth() / 10), (DensityUtils.getScreenHeight(getContext()) / 10));
        mPosition = position;
    }

    /** Fetches the bound room's detail again (a preview whose countdown has just ended asks for it). */
    public void getData() {
        // Does nothing until bindData has supplied both the fragment and the item. The room id is
        // turned into a string by concatenation.
        if (mLiveFragment != null && mItem != null) {
            mLiveFragment.mGetItemDetailHelper.fetchItemDetail(mItem.getRoomId() + "", mPosition);
        }
    }

    public void hasSetData() {
        mHasSetData = true;
    }

    /**
     * Runs on every attach, so a cell that is scrolled back into view asks for its detail again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasAttached = true;
        if (mLiveFragment != null && mItem != null) {
            mLiveFragment.mGetItemDetailHelper.fetchItemDetail(mItem.getRoomId() + "", mPosition);
        }
    }

    /**
     * Resetting the flags and removing the item here leaves the cell as bare as a new one when the
     * RecyclerView reuses it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasAttached = false;
        mHasAdd = false;
        mHasSetData = false;
        removeItemView();
    }
}
