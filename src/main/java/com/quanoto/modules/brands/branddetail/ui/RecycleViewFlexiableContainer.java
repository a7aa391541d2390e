/*
 * Hosts a FlexRecycleView together with a footer view built by the base container. Full-screen
 * mode hides the footer and gives the list the whole height. Non-full-screen mode shows the footer
 * and measures the list with the footer's height taken out. setIsFullScreen switches the mode,
 * shifts the flex offset and triggers a new layout so that onMeasure applies the new split.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.ui.flex.BaseFlexibleContainer;
import com.quanoto.base.ui.pulltorefresh.FlexRecycleView;

import app.util.DensityUtils;

/**
 * to adapt full screen & pull more of flexview and set flex recycle view
 */

public class RecycleViewFlexiableContainer extends BaseFlexibleContainer<FlexRecycleView> {

    /**
     * The view starts in full-screen mode, so onMeasure keeps the base measurement until
     * setIsFullScreen(false) is called.
     */
    private boolean mIsFullScreen = true;

    public RecycleViewFlexiableContainer(Context context) {
        super(context);
    }

    public RecycleViewFlexiableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewFlexiableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FlexRecycleView generateFlexiableView() {
        FlexRecycleView flexView;
        flexView = new FlexRecycleView(getContext());
        flexView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return flexView;
    }

    @Override
    public View generateFooterView() {
        View footerView;
        footerView = new FlexibleFootView(getContext());
        // The footer is 50 units high after scaling. When it is shown, this is the height
        // subtracted from the list in onMeasure.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.scaleInt(50)));
        return footerView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These views come from the base class and may not exist yet during early measure passes.
        if (mFlexibleView == null || mFootView == null) {
            return;
        }

        if (!mIsFullScreen) {
            measureChild(mFootView, widthMeasureSpec, heightMeasureSpec);
            int footViewAddedH = mFootView.getMeasuredHeight();
            // The footer's measured height is passed as used height, so the list is sized to leave
            // room for the footer below it.
            measureChildWithMargins(mFlexibleView, widthMeasureSpec, 0, heightMeasureSpec, footViewAddedH);
        }
    }

    /**
     * only show footerview when !mIsFullScreen
     */
    public void setIsFullScreen(boolean isFullScreen) {
        // Calls made before the footer exists are ignored completely, and the mode flag keeps its
        // old value.
        if (mFootView == null) {
            return;
        }

        mIsFullScreen = isFullScreen;

        if (!mIsFullScreen) {
            setFlexY(DensityUtils.scaleInt(0));
            mFootView.setVisibility(VISIBLE);
        } else {
            setFlexY(DensityUtils.scaleInt(40));
            mFootView.setVisibility(GONE);
        }
        // The layout request is needed because onMeasure reads mIsFullScreen, and the new split
        // only appears after a new measure pass.
        requestLayout();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }
}
