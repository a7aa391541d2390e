// Stand-in for the Cainiao logistics SDK's rounded-corner bitmap helper.
package com.taobao.cainiao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RoundBitmapTransformation {
    public enum CornerType {
        ALL, TOP
    }

    private RoundBitmapTransformation() {
    }

    public static Bitmap roundBitmap(Bitmap source, int radius, CornerType cornerType) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // square the lower corners again
            canvas.drawRect(new RectF(0, Math.max(0, height - radius), width, height), paint);
        }
        return out;
    }
}
