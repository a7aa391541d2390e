/*
 * Renders a heart image tinted with a given color. createHeart decodes the heart drawable into a
 * static bitmap shared by every instance, then copies it onto a new ARGB_4444 bitmap through a
 * SRC_ATOP color filter. The static canvas and paint are also shared across all instances with no
 * locking. realease drops the cached bitmap and canvas, and the next createHeart rebuilds them.
 */
package com.quanoto.modules.netlive.widget.heart;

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

public class HeartView extends ImageView {

    /**
     * Default drawable until setColorAndDrawables supplies another id. createHeart always decodes
     * whichever id is current.
     */
    private int mHeartResId = R.drawable.ati;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setColor(int color) {
        Bitmap b = createHeart(color);
        // Each call allocates a new bitmap, so views never share a tinted image, only the untinted
        // source.
        setImageDrawable(new BitmapDrawable(getResources(), b));
    }

    public void setColorAndDrawables(int color, int heartResId) {
        // Changing this view's id empties the shared cache, which forces a decode on the next
        // createHeart.
        if (heartResId != mHeartResId) {
            sHeart = null;
        }
        this.mHeartResId = heartResId;
        setColor(color);
    }

    public Bitmap createHeart(int color) {
        // Also re-decodes when the cache holds another id. For example, if one view uses id X and
        // another uses Y, each alternating call decodes again.
        if (sHeart == null || sHeartResId != mHeartResId) {
            sHeart = BitmapFactory.decodeResource(getResources(), mHeartResId);
            sHeartResId = mHeartResId;
        }
        if (sCanvas == null) {
            sCanvas = new Canvas();
        }
        Bitmap bBitmap = sHeart;
        // Output matches the source size. It is null if allocation ran out of memory, and then
        // nothing is drawn.
        Bitmap bitmap = createBitmapSafely(bBitmap.getWidth(), bBitmap.getHeight());

        if (bitmap != null) {
            Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            Paint paint = sPaint;
            // SRC_ATOP keeps the heart's alpha and replaces its colour, so transparent pixels stay
            // transparent.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bBitmap, 0, 0, paint);
            // The filter and target are cleared so the shared paint and canvas carry no state into
            // the next call, and the canvas does not keep the returned bitmap.
            paint.setColorFilter(null);
            canvas.setBitmap(null);
        }

        return  bitmap;
    }

    public static void realease() {
        sHeart = null;
        sCanvas = null;
    }

    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            // ARGB_4444 uses 2 bytes per pixel, so a 100x100 heart takes about 20,000 bytes.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is swallowed and reported as null to the caller.
            e.printStackTrace();
            return null;
        }
    }


    private static Canvas sCanvas;
    private static Bitmap sHeart;
    private static int sHeartResId;
    /**
     * Final and never released by realease, unlike the canvas and cached bitmap.
     */
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
}
