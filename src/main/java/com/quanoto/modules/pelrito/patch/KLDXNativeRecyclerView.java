/*
 * A RecyclerView that can clip its drawing through a CLipRadiusHandler and that keeps running
 * totals of how far it has scrolled. needScrollAfterLayout uses those totals to turn a target
 * content offset into a relative scroll. For each axis, it compares the new content length with
 * the stored one. If the content got shorter, it jumps back to position 0; if not, it scrolls by
 * the gap between the target offset and the distance already scrolled. The saved instance state is
 * only stored here for callers.
 */
package com.quanoto.modules.pelrito.patch;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.view.CLipRadiusHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KLDXNativeRecyclerView extends RecyclerView {
    private CLipRadiusHandler cLipRadiusHandler;
    private int contentHorizontalLength;
    private int contentOffsetX;
    private int contentOffsetY;
    private int contentVerticalLength;
    private boolean needScrollAfterLayout;
    private Parcelable saveInstanceState;
    /**
     * These are sums of every dx and dy delivered to onScrolled. needScrollAfterLayout resets them
     * to 0, and the setters can overwrite them.
     */
    private int mScrolledX = 0;
    private int mScrolledY = 0;

    static {
        ReportUtil.addClassCallTime(-1011881882);
    }

    public KLDXNativeRecyclerView(Context context) {
        super(context);
    }

    public KLDXNativeRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KLDXNativeRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With no handler, drawing is unchanged. A handler that does not use outline clipping
        // wraps the child drawing in its before and after hooks. When it does use outline
        // clipping, the hooks are skipped.
        CLipRadiusHandler cLipRadiusHandler = this.cLipRadiusHandler;
        if (cLipRadiusHandler == null) {
            super.dispatchDraw(canvas);
        } else if (!cLipRadiusHandler.isUseClipOutLine()) {
            this.cLipRadiusHandler.beforeDispatchDraw(this, canvas);
            super.dispatchDraw(canvas);
            this.cLipRadiusHandler.afterDispatchDraw(this, canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public CLipRadiusHandler getCLipRadiusHandler() {
        return this.cLipRadiusHandler;
    }

    public Parcelable getSaveInstanceState() {
        return this.saveInstanceState;
    }

    public int getScrolledX() {
        return this.mScrolledX;
    }

    public int getScrolledY() {
        return this.mScrolledY;
    }

    public boolean isNeedScrollAfterLayout() {
        return this.needScrollAfterLayout;
    }

    public boolean isSlider() {
        return false;
    }

    /**
     * Example: stored horizontal length 1000, new length 1200, 300px already scrolled, target 500.
     * The stored offset becomes 200 and scrollBy(200, 0) runs. If the new length were 800 instead,
     * the offset would be stored unchanged, mScrolledX would go to 0 and the list would jump to
     * position 0 with no offset applied. The new lengths are stored at the end, so the next call
     * compares against them. With the initial stored length of 0, a first call with a non-negative
     * length always takes the scrollBy branch.
     */
    public void needScrollAfterLayout(int contentOffsetX, int contentOffsetY, int contentHorizontalLength, int contentVerticalLength) {
        this.needScrollAfterLayout = true;
        if (contentHorizontalLength < this.contentHorizontalLength) {
            this.contentOffsetX = contentOffsetX;
            this.mScrolledX = 0;
            scrollToPosition(0);
        } else {
            this.contentOffsetX = contentOffsetX - this.mScrolledX;
            scrollBy(this.contentOffsetX, 0);
        }
        if (contentVerticalLength < this.contentVerticalLength) {
            this.contentOffsetY = contentOffsetY;
            this.mScrolledY = 0;
            scrollToPosition(0);
        } else {
            this.contentOffsetY = contentOffsetY - this.mScrolledY;
            scrollBy(0, this.contentOffsetY);
        }
        this.contentHorizontalLength = contentHorizontalLength;
        this.contentVerticalLength = contentVerticalLength;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Each onScrolled delta adds to the totals, including scrolls started by
        // needScrollAfterLayout.
        this.mScrolledX += dx;
        this.mScrolledY += dy;
    }

    public void setClipRadiusHandler(CLipRadiusHandler cLipRadiusHandler) {
        this.cLipRadiusHandler = cLipRadiusHandler;
    }

    public void setContentHorizontalLength(int contentHorizontalLength) {
        this.contentHorizontalLength = contentHorizontalLength;
    }

    public void setContentVerticalLength(int contentVerticalLength) {
        this.contentVerticalLength = contentVerticalLength;
    }

    public void setSaveInstanceState(Parcelable saveInstanceState) {
        this.saveInstanceState = saveInstanceState;
    }

    public void setScrolledX(int mScrolledX) {
        this.mScrolledX = mScrolledX;
    }

    public void setScrolledY(int mScrolledY) {
        this.mScrolledY = mScrolledY;
    }
}
