/*
 * Fills a view with repeated, rotated watermark text. In CacheType, the default, the pattern is
 * drawn once into a bitmap the size of the view, and later draws reuse that bitmap. NormalType
 * redraws every text directly on each onDraw and also slants the glyphs. The grid spacing comes
 * from the measured text width, and the canvas is shifted and turned 45 degrees so rows run
 * diagonally. Detaching recycles the bitmap and drops the paint, so the next draw after
 * reattaching rebuilds both.
 */
package com.taobao.databoard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

public class WaterMarkView extends View {

    static {
        ReportUtil.addClassCallTime(1970078181);
    }

    /**
     * Multiplier on text width for column spacing and on view height for the grid's extent.
     */
    private final float Scale = 3;
    /**
     * Row spacing is the column spacing divided by this.
     */
    private final float Ratio = 1.5f;
    private Paint mPaint = null;
    private String mMarkString = "";

    private Bitmap mCacheBitmap;

    public enum WaterMarkViewType {
        NormalType,
        CacheType,
    }

    private WaterMarkViewType mWaterMarkViewType = WaterMarkViewType.CacheType;

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public void setMarkString(String markString) {
        // Null or empty input keeps the previous string.
        if (!TextUtils.isEmpty(markString)) {
            mMarkString = markString;
        }
    }

    public void setType(WaterMarkViewType waterMarkViewType) {
        // Does not invalidate the view, so the new mode shows on the next redraw.
        mWaterMarkViewType = waterMarkViewType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (WaterMarkViewType.CacheType == mWaterMarkViewType) {
            onDrawCacheType(canvas);
        } else {
            onDrawNoraml(canvas);
        }
    }

    private void onDrawNoraml(Canvas canvas) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();

        if (null == mPaint) {
            mPaint = new Paint();
        }
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setFakeBoldText(true);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.db_waterMarkColor));
        mPaint.setTextSize(getResources().getDimension(R.dimen.db_waterMarkSize));
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSkewX(-0.5f);// 文字倾斜

        // For example, text 100 px wide gives dx 300; a view 1000 px tall then gets 3000 / 300 + 1
        // = 11 columns, and with dy 200 it gets 16 rows. Both counts use the view height.
        int dx = (int) (getStringWidth(mMarkString) * Scale);
        int columnCount = (int) ((viewHeight * Scale) / dx) + 1;

        int dy = (int) (dx / Ratio);
        int rowCount = (int) ((viewHeight * Scale) / dy) + 1;

        // Rotation pivots at the shifted origin, half the width to the right and above the top
        // edge; turning 45 degrees clockwise makes each row run diagonally down and to the right.
        canvas.translate(viewWidth / 2, -viewWidth / 2);// 将画布中心进行平移
        canvas.rotate(45);// 顺时针旋转画布45度
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                canvas.drawText(mMarkString, j * dx, i * dy, mPaint);
            }
        }
    }

    private void onDrawCacheType(Canvas canvas) {
        int viewHeight;
        int viewWidth;
        // The bitmap is built only when absent or recycled; later draws reuse it as is, even if
        // the view size or mark string changes.
        if (null == mCacheBitmap || mCacheBitmap.isRecycled()) {
            viewHeight = getHeight();
            viewWidth = getWidth();

            if (null == mPaint) {
                mPaint = new Paint();
            }
            // ARGB_8888 keeps an alpha channel, so pixels outside the text stay transparent when
            // the bitmap is drawn over the view.
            mCacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mCacheBitmap);

            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setFakeBoldText(true);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.db_waterMarkColor));
            mPaint.setTextSize(getResources().getDimension(R.dimen.db_waterMarkSize));
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            int dx = (int) (getStringWidth(mMarkString) * Scale);
            int columnCount = (int) ((viewHeight * Scale) / dx) + 1;

            int dy = (int) (dx / Ratio);
            int rowCount = (int) ((viewHeight * Scale) / dy) + 1;

            mCanvas.translate(viewWidth / 2, -viewWidth / 2);// 将画布中心进行平移
            mCanvas.rotate(45);// 顺时针旋转画布45度
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    mCanvas.drawText(mMarkString, j * dx, i * dy, mPaint);
                }
            }
        }

        if (null != mCacheBitmap && !mCacheBitmap.isRecycled()) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the bitmap's pixels, and nulling the field makes the next cached draw
        // create a new one.
        if (null != mCacheBitmap) {
            mCacheBitmap.recycle();
            mCacheBitmap = null;
        }
        // The next draw creates a new paint before getStringWidth, which depends on mPaint, is
        // called.
        mPaint = null;
    }

    private int getStringWidth(String string) {
        return (int) mPaint.measureText(string);
    }
}
