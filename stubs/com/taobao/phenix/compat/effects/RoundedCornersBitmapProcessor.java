// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix). Local images (file,
// asset, resource) are decoded with BitmapFactory off the main thread; network images are not
// fetched in this build and end with a failure event.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Rounds the corners of the picture by the radius in pixels, inset by the margin. */
public class RoundedCornersBitmapProcessor implements BitmapProcessor {

    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String getId() {
        return "RoundedCorners" + radius + "_" + margin;
    }

    @Override
    public Bitmap process(String key, BitmapSupplier supplier, Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin,
                source.getHeight() - margin), radius, radius, paint);
        return out;
    }
}
