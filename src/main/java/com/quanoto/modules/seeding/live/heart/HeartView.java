/*
 * Image view that shows a heart tinted with a given colour. The source bitmap, canvas and paint
 * are static and shared by all instances. The decoded bitmap is cached together with the resource
 * id it came from, and it is decoded again when an instance asks for a different id. Each
 * createHeart call draws that source through a colour filter onto a fresh bitmap.
 */
package com.quanoto.modules.seeding.live.heart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HeartView extends ImageView {
    private static final Paint sPaint;
    private static Bitmap sHeart;
    private static Canvas sCanvas;
    private static int sHeartResId;
    private int mHeartResId = R.drawable.fd;

    static {
        ReportUtil.addClassCallTime(1541383412);
        sPaint = new Paint(3);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ARGB_4444 uses two bytes per pixel. An OutOfMemoryError becomes a null return, so
     * createHeart can give up instead of crashing.
     */
    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drops the shared bitmap and canvas; the next createHeart call decodes and allocates them
     * again.
     */
    public static void realease() {
        sHeart = null;
        sCanvas = null;
    }

    public Bitmap createHeart(int color) {
        if (sHeart == null || sHeartResId != this.mHeartResId) {
            sHeart = BitmapFactory.decodeResource(getResources(), this.mHeartResId);
            sHeartResId = this.mHeartResId;
        }
        if (sCanvas == null) {
            sCanvas = new Canvas();
        }
        Bitmap heart = sHeart;
        Bitmap dstBitmap = createBitmapSafely(heart.getWidth(), heart.getHeight());
        if (dstBitmap == null) {
            return null;
        }
        Canvas canvas = sCanvas;
        canvas.setBitmap(dstBitmap);
        Paint paint = sPaint;
        // SRC_ATOP paints the colour only over the heart's opaque pixels, which keeps its shape.
        // The filter and the target bitmap are cleared afterwards because the paint and canvas are
        // shared.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(heart, 0.0f, 0.0f, paint);
        paint.setColorFilter(null);
        canvas.setBitmap(null);
        return dstBitmap;
    }

    public void setColor(int color) {
        setImageDrawable(new BitmapDrawable(getResources(), createHeart(color)));
    }

    public void setColorAndDrawables(int color, int heartResId) {
        // A new resource id drops the cached bitmap before the id is stored, so setColor decodes
        // the new drawable.
        if (heartResId != this.mHeartResId) {
            sHeart = null;
        }
        this.mHeartResId = heartResId;
        setColor(color);
    }

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
