/*
 * Draws solid wedges over up to four corners of its own bounds in a mask color, so content
 * underneath looks rounded when this view sits on top of it. setRoundCorner stores a radius per
 * corner, creates a Path for each positive one and rebuilds the shapes. onSizeChanged records the
 * size and rebuilds them again, because the right and bottom wedges are placed from the width and
 * height. onDraw fills every path in the list, and a corner with a radius of zero or less gets no
 * path and stays uncovered.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class RoundCornerMaskView extends View {
    /**
     * Fill color for the wedges. The default 0 is transparent, so nothing visible is drawn until
     * setMaskColor sets a color.
     */
    private int mMaskColor = 0;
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
        ReportUtil.addClassCallTime(885683355);
    }

    public RoundCornerMaskView(Context context) {
        super(context);
        init();
    }

    public RoundCornerMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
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
            mPaint.setColor(mMaskColor);
            mPaint.setStyle(Paint.Style.FILL);
            if (mMaskPathList != null) {
                for (Path it : mMaskPathList) {
                    canvas.drawPath(it, mPaint);
                }
            }
        }
    }

    public void setMaskColor(int maskColor) {
        mMaskColor = maskColor;
    }

    public void setRoundCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        mMaskTopLeftRadius = topLeft;
        mMaskTopRightRadius = topRight;
        mMaskBottomRightRadius = bottomRight;
        mMaskBottomLeftRadius = bottomLeft;
        // A Path is created only for a positive radius, and reSetPath uses a corner's path only
        // under the same check, so a corner never reaches rewind with a null path.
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
        // If this runs before layout, mWidth and mHeight are still 0 and the right and bottom
        // wedges land in the wrong place; onSizeChanged rebuilds them once the real size is known.
        reSetPath();
        invalidate();
    }

    private void reSetPath() {
        mMaskPathList.clear();
        if (mMaskTopLeftRadius > 0) {
            mMaskTopLeftPath.rewind();
            // Each wedge starts at the corner point, and arcTo adds a straight line to the arc's
            // start and then a quarter circle. Filling closes the shape back to the corner. For
            // radius 8 the oval spans 0..16, the arc runs from (8,0) at 270 degrees to (0,8) at
            // 180, and the filled area lies between the corner and that arc.
            mMaskTopLeftPath.moveTo(0, 0);
            mMaskArcRectF.set(0, 0, mMaskTopLeftRadius * 2, mMaskTopLeftRadius * 2);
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
}
