/*
 * Clips the drawing of its children to a rectangle anchored at the top-left corner, so content
 * below a chosen height is hidden while the layout itself stays the same. onSizeChanged resets the
 * rectangle to the full view size. setContentHeight narrows it and asks for a redraw. dispatchDraw
 * applies the clip before the children draw.
 */
package com.quanoto.modules.seeding.live.channel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContentHideLayout extends FrameLayout {
    private int mWidth;
    private int mHeight;

    private Rect mRect;

    static {
        ReportUtil.addClassCallTime(1854480244);
    }

    public ContentHideLayout(Context context) {
        super(context);
        mWidth = 0;
        mHeight = 0;
        mRect = null;
    }

    public ContentHideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidth = 0;
        mHeight = 0;
        mRect = null;
    }

    public ContentHideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidth = 0;
        mHeight = 0;
        mRect = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // A new size replaces the rectangle, so any height set earlier through setContentHeight
        // goes back to the full view height.
        mRect = new Rect(0, 0, mWidth, mHeight);
    }

    public void setContentHeight(int height) {
        // Call this only after the view has been sized, because mRect is first created in
        // onSizeChanged. The width stays at the last measured width, so a width of 300 and a
        // height of 80 leaves rows 0 to 79 visible.
        mRect.set(0, 0, mWidth, height);

        invalidate();
    }

    // Children are only drawn inside the visible content area.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipRect(mRect);
        super.dispatchDraw(canvas);
    }
}
