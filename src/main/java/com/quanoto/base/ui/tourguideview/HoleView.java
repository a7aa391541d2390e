/*
 * Paints the background colour over the whole view with an oval cut out of it. Each onDraw calls
 * xmodeImage, which fills a new bitmap of the measured size with mBgColor and lets drawHole paint
 * an oval across the full view with a SRC_OUT paint; onDraw then copies that bitmap onto the
 * view's canvas.
 */
package com.quanoto.base.ui.tourguideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 透明背景的View，在View上面挖出来一个任意形状的空洞，就看到下面的ImageView
 *
 */
public class HoleView extends View {
    private int mBgColor;

    static {
        ReportUtil.addClassCallTime(-70465609);
    }

    public HoleView(Context context,int bgColor) {
        super(context);
        mBgColor = bgColor;
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Public and non-final, so a subclass can override it to change the hole's shape; it gets the
     * SRC_OUT paint and the full view bounds.
     */
    public void drawHole(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawOval(rect, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Bitmap mBitmap = xmodeImage();
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    private Paint mPaint;

    public Bitmap xmodeImage() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // createBitmap rejects a zero width or height, so the view must be measured to a non-empty
        // size before it draws.
        Bitmap dstBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(mBgColor);
        // SRC_OUT keeps the oval only where the background is transparent, so over an opaque
        // background the oval area turns clear, while pixels outside the oval keep the background
        // colour.
        PorterDuffXfermode pdf = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        mPaint.setXfermode(pdf);

        RectF orect = new RectF(0, 0, w, h);
        drawHole(canvas, mPaint, orect);

        return dstBmp;
    }

}
