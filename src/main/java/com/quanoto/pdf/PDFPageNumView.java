/*
 * Fixed-size page counter badge that draws text such as 3/12, centered on a translucent
 * background. It starts invisible. show makes it visible and restarts a main-looper timer whose
 * message calls hide, so the badge disappears about three seconds after the last show.
 */
package com.quanoto.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.util.DensityUtils;

public class PDFPageNumView extends View {
    private Handler mAutoHideHandler;
    private int mPageNumViewHeight;
    private int mPageNumViewWidth;
    private String mPageNumText;

    private Paint mPaint;

    public PDFPageNumView(Context context) {
        super(context);
        initResources();
        initViews();
        initHandler();
    }

    private void initResources() {
        mPageNumViewHeight = DensityUtils.scaleInt(24);
        mPageNumViewWidth = DensityUtils.scaleInt(64);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(DensityUtils.scaleInt(12));
    }

    private void initViews() {
        setBackgroundColor(0x99191919);
        setVisibility(INVISIBLE);
        setWillNotDraw(false);
        mPageNumText = "0/0";
    }

    private void initHandler() {
        mAutoHideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hide();
            }
        };
    }

    /**
     * Ignores the parent's specs and always reports the fixed size set in initResources, so a
     * parent may measure it with any spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                mPageNumViewWidth,
                mPageNumViewHeight
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPageNumText != null) {
            drawPageNum(canvas);
        }
    }

    private void drawPageNum(Canvas canvas) {
        int textWidth = PDFLayoutUtil.horizontalCenterOffset(getMeasuredWidth(), mPaint, mPageNumText);
        // The baseline is centered within the height below the top padding, then shifted down by
        // that padding.
        int textHeight = getPaddingTop()
                + PDFLayoutUtil.verticalCenterOffset(getMeasuredHeight() - getPaddingTop(), mPaint);
        canvas.drawText(mPageNumText, textWidth, textHeight, mPaint);
    }

    public void setPageNum(String pageIdx, String pageNum) {
        mPageNumText = pageIdx + "/" + pageNum;
        invalidate();
    }

    public void show() {
        if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        // Pending hide messages are removed first, so repeated calls push the hide back instead of
        // stacking timers.
        mAutoHideHandler.removeMessages(1005);
        mAutoHideHandler.sendMessageDelayed(mAutoHideHandler.obtainMessage(1005), 3000);
        requestLayout();
    }

    private void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
        mAutoHideHandler.removeMessages(1005);
        requestLayout();
    }
}
