/*
 * Gives the image transparent rounded corners by erasing them instead of painting over them. When
 * any radius is positive, onDraw opens an offscreen layer the size of the view and lets the
 * superclass draw the image into it. It then erases the corner wedges with a DST_OUT paint before
 * restore composites the layer back. The wedges come from the radii given to setRoundCorner and
 * the size recorded in onSizeChanged. setBackgroundColor swaps a plain color for a drawable with
 * matching radii, because the background is drawn before onDraw and sits outside the layer.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

import common.ui.drawable.RoundCornerDrawable;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundCornerQuanotoImageView extends QuanotoImageView {

    /**
     * Holds the last color passed to setBackgroundColor, so setRoundCorner can rebuild the
     * background with the new radii.
     */
    private int mColor = 0;
    // 宽
    private int mWidth;
    // 高
    private int mHeight;
    private int mMaskTopLeftRadius;
    private int mMaskTopRightRadius;
    private int mMaskBottomRightRadius;
    private int mMaskBottomLeftRadius;
    private Path mMaskTopLeftPath;
    private Path mMaskTopRightPath;
    private Path mMaskBottomLeftPath;
    private Path mMaskBottomRightPath;
    private RectF mMaskArcRectF;
    private Paint mPaint;
    private List<Path> mMaskPathList;

    static {
        ReportUtil.addClassCallTime(1631667868);
    }

    public RoundCornerQuanotoImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerQuanotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerQuanotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mMaskPathList = new ArrayList<>();
        mMaskArcRectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMaskTopLeftRadius > 0 || mMaskTopRightRadius > 0 || mMaskBottomLeftRadius > 0 || mMaskBottomRightRadius > 0) {
            // The layer keeps the erasing confined to the image; without it, DST_OUT would also
            // remove whatever was already drawn beneath the view.
            canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        }
        super.onDraw(canvas);
        if (mMaskTopLeftRadius > 0 || mMaskTopRightRadius > 0 || mMaskBottomLeftRadius > 0 || mMaskBottomRightRadius > 0) {
            // Under DST_OUT only the paint's alpha matters: the destination keeps its alpha times
            // one minus the source alpha. Opaque white therefore removes the corner pixels
            // completely, and its color values are ignored.
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            if (!DensityUtils.isEmpty(mMaskPathList)) {
                // Cut the corner paths out of the layer drawn by the image
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                for (Path it : mMaskPathList) {
                    canvas.drawPath(it, mPaint);
                }
                // restore composites the layer, now missing its corner wedges, onto the canvas.
                // Clearing the xfermode afterward stops the field paint from erasing on later use.
                canvas.restore();
                mPaint.setXfermode(null);
            }
        }
    }

    private void reSetPath() {
        mMaskPathList.clear();
        if (mMaskTopLeftRadius > 0) {
            mMaskTopLeftPath.rewind();
            mMaskTopLeftPath.moveTo(0, 0);
            mMaskArcRectF.set(0, 0, mMaskTopLeftRadius * 2, mMaskTopLeftRadius * 2);
            // For radius r the oval spans 0..2r. With r = 10 the arc runs from (10,0) at 270
            // degrees to (0,10) at 180, and the fill closes back to (0,0).
            mMaskTopLeftPath.arcTo(mMaskArcRectF, 270, -90);
            mMaskPathList.add(mMaskTopLeftPath);
        }
        if (mMaskTopRightRadius > 0) {
            mMaskTopRightPath.rewind();
            mMaskTopRightPath.moveTo(mWidth, 0);
            mMaskArcRectF.set(mWidth - mMaskTopRightRadius * 2, 0, mWidth, mMaskTopRightRadius * 2);
            mMaskTopRightPath.arcTo(mMaskArcRectF, 0, -90);
            mMaskPathList.add(mMaskTopRightPath);
        }
        if (mMaskBottomRightRadius > 0) {
            mMaskBottomRightPath.rewind();
            mMaskBottomRightPath.moveTo(mWidth, mHeight);
            mMaskArcRectF.set(mWidth - mMaskBottomRightRadius * 2, mHeight - mMaskBottomRightRadius * 2, mWidth, mHeight);
            mMaskBottomRightPath.arcTo(mMaskArcRectF, 0, 90);
            mMaskPathList.add(mMaskBottomRightPath);
        }
        if (mMaskBottomLeftRadius > 0) {
            mMaskBottomLeftPath.rewind();
            mMaskBottomLeftPath.moveTo(0, mHeight);
            mMaskArcRectF.set(0, mHeight - mMaskBottomLeftRadius * 2, mMaskBottomLeftRadius * 2, mHeight);
            mMaskBottomLeftPath.arcTo(mMaskArcRectF, 180, -90);
            mMaskPathList.add(mMaskBottomLeftPath);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        reSetPath();
    }

    @Override
    public void setBackgroundColor(int color) {
        mColor = color;
        if ((mMaskTopLeftRadius > 0 || mMaskTopRightRadius > 0 || mMaskBottomLeftRadius > 0 || mMaskBottomRightRadius > 0)) {
            GradientDrawable drawable = new RoundCornerDrawable();
            // GradientDrawable takes eight values, an x and a y radius per corner in the order
            // top-left, top-right, bottom-right, bottom-left. Each radius is repeated so every
            // corner is circular.
            drawable.setCornerRadii(new float[]{mMaskTopLeftRadius, mMaskTopLeftRadius, mMaskTopRightRadius, mMaskTopRightRadius, mMaskBottomRightRadius, mMaskBottomRightRadius, mMaskBottomLeftRadius, mMaskBottomLeftRadius});
            drawable.setColor(color);
            setBackgroundDrawable(drawable);
        } else {
            super.setBackgroundColor(color);
        }
    }

    public void setRoundCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        mMaskTopLeftRadius = topLeft;
        mMaskTopRightRadius = topRight;
        mMaskBottomRightRadius = bottomRight;
        mMaskBottomLeftRadius = bottomLeft;
        if (topLeft > 0) {
            mMaskTopLeftPath = new Path();
        }
        if (topRight > 0) {
            mMaskTopRightPath = new Path();
        }
        if (bottomLeft > 0) {
            mMaskBottomLeftPath = new Path();
        }
        if (bottomRight > 0) {
            mMaskBottomRightPath = new Path();
        }
        // This must come after the radius assignments, because setBackgroundColor reads the radii
        // to choose between the rounded drawable and a plain color.
        setBackgroundColor(mColor);
        reSetPath();
        invalidate();
    }
}
