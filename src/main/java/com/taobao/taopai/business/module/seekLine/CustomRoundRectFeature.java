/*
 * Clips its host view to a rounded rectangle and can draw a border along that edge. Layout builds
 * two paths from the host's measured size. The clear path covers the whole bounds plus an inner
 * rounded rect, and under EVEN_ODD only the corner areas outside the rounded rect get filled. The
 * stroke path sits half a stroke width inside the bounds. beforeDraw opens an offscreen layer and
 * afterDraw erases the corners into it, strokes the edge and restores, so the two calls must run
 * as a pair around the host's drawing. setHost requests a layout so the paths exist before the
 * first draw.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class CustomRoundRectFeature extends AbsFeature<View> implements CanvasCallback, LayoutCallback {
    /**
     * Corner radius used when no per-corner radii are set, passed straight to Path in the same
     * units as the view's measured size.
     */
    private static float sDefaultRadius = 6;
    /**
     * Path.addRoundRect reads this as eight values, an x and a y radius for each corner.
     */
    private float[] mRadii; //左上、右上、右下、左下
    private Paint mPaint, mStrokePaint;

    private Path mPath;
    private Path mStrokePath;
    private RectF mRectF;
    /**
     * With EVEN_ODD, the area where the full rect and the inner rounded rect overlap is left
     * unfilled, so only the corners get cleared.
     */
    private Path.FillType mFillType = Path.FillType.EVEN_ODD;

    private float mRadiusX = sDefaultRadius;
    private float mRadiusY = sDefaultRadius;

    private boolean mStrokeEnable = false;
    private float mStrokeWidth = 0;

    static {
        ReportUtil.addClassCallTime(183926718);
        ReportUtil.addClassCallTime(-396248018);
        ReportUtil.addClassCallTime(-980398080);
    }

    @Override
    public void constructor(Context context, AttributeSet attr, int defStyle) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // CLEAR mode zeroes every pixel the path covers, whatever the paint color is.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        //仅限Path
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        // The border stays invisible until setStrokeColor and setStrokeWidth give it a color and a
        // width, even when stroking is enabled.
        mStrokePaint.setColor(Color.TRANSPARENT);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);
        mPath = new Path();
        mStrokePath = new Path();
        mRectF = new RectF();
    }

    @Override
    public void beforeDraw(Canvas canvas) {
        // Drawing goes into an offscreen layer so that CLEAR erases only this view's pixels.
        // mRectF is empty until the first layout.
        canvas.saveLayerAlpha(mRectF, 0xFF, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
    }

    @Override
    public void afterDraw(Canvas canvas) {
        canvas.clipRect(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        canvas.drawPath(mPath, mPaint);
        if (mStrokeEnable) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
        // Composites the layer opened in beforeDraw back onto the canvas.
        canvas.restore();
    }

    @Override
    public void beforeOnLayout(boolean isChange, int l, int t, int r, int b) {
    }

    @Override
    public void afterOnLayout(boolean isChange, int l, int t, int r, int b) {
        mRectF.set(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        mPath.reset();
        mStrokePath.reset();
        RectF rectF = new RectF(mRectF);
        // An inset of half the stroke width keeps the whole stroke, which is centered on the path,
        // inside the view. For example, a 100x50 view with a stroke of 4 gives (2,2,98,48) with
        // radius 6-2=4.
        rectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        if (mRadii != null) {
            mStrokePath.addRoundRect(rectF, mRadii, Path.Direction.CCW);
        } else {
            mStrokePath.addRoundRect(rectF, mRadiusX - mStrokeWidth / 2, mRadiusY - mStrokeWidth / 2, Path.Direction.CCW);
        }

        // The second inset brings the total to one full stroke width. In the example this gives
        // (4,4,96,46) with radius 2, so the cleared corners begin at the inner edge of the border.
        rectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        mPath.addRect(mRectF, Path.Direction.CCW);
        if (mRadii != null) {
            mPath.addRoundRect(rectF, mRadii, Path.Direction.CCW);
        } else {
            mPath.addRoundRect(rectF, mRadiusX - mStrokeWidth, mRadiusY - mStrokeWidth, Path.Direction.CCW);
        }
        //裁剪的时候使用EVEN_ODD绘制
        mPath.setFillType(mFillType);

    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
    }

    @Override
    public void beforeOnDraw(Canvas canvas) {

    }

    @Override
    public void afterOnDraw(Canvas canvas) {

    }

    public float[] getRadii() {
        return mRadii;
    }

    public void setRadii(float[] radii) {
        // 左上、右上、右下、左下
        mRadii = radii;
    }

    public void setRadiusX(float radiusX) {
        mRadiusX = radiusX;
        invalidateHost();
    }

    public void setRadiusY(float radiusY) {
        mRadiusY = radiusY;
        invalidateHost();
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
        invalidateHost();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidateHost();
    }

    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        mStrokeWidth = width;
        invalidateHost();
    }

    /**
     * @param type 默认EVEN_ODD
     */
    public void setFillType(Path.FillType type) {
        mFillType = type;
        invalidateHost();
    }

    /**
     * The host is null until setHost, so setters called before attaching only store their values.
     */
    private void invalidateHost() {
        if (mHost != null) {
            mHost.invalidate();
        }
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        // Forces afterOnLayout to run for the new host so the paths match its size.
        host.requestLayout();
    }
}
