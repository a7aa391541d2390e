/*
 * Paints a horizontal bar of consecutive segments described by a TPChartAdapter. draw divides the
 * width of the bounds by adapter.getFloat(0) to get a scale. It then lays segments left to right,
 * each as wide as its getFloat(index, 2) value times that scale, and draws the adapter's drawable
 * in each. getDrawableWidth repeats the same walk without drawing to report where the filled part
 * ends. An adapter must be set before either method is used.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TPSegmentedDrawable extends Drawable {
    private TPChartAdapter adapter;

    private final Rect rect=new Rect();

    @Override
    public void draw(Canvas canvas) {
        try {
            final Rect bound=getBounds();
            // Pixels per unit. A width of 600 with a scale of 15 gives 40, so lengths 3 and 4.5
            // span 120 and 180 pixels and end at 300.
            float ratio=com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bound)/adapter.getFloat(0);
            float begin=bound.left;
            float end;

            int count=adapter.getCount();
            for (int index = 0; index < count; ++index) {
                end = begin + ratio * adapter.getFloat(index, 2);

                // Coordinates are truncated to int. A segment of zero width is not drawn and its
                // drawable is never requested.
                rect.set((int)begin,bound.top,(int)end,bound.bottom);
                if (end!=begin) {
                    Drawable drawable=adapter.getDrawable(index);
                    drawable.setBounds(rect);
                    drawable.draw(canvas);
                    begin=end;
                }
            }
        } catch (Throwable throwable) {
            // Any failure is rethrown as it is, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since segments may leave part of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    public void setAdapter(TPChartAdapter adapter) {
        this.adapter = adapter;
    }

    //填充长度
    public float getDrawableWidth() throws Throwable {
        // Returns the end x of the last segment, clamped to between 0 and the width of the bounds.
        final Rect bound=getBounds();
        float ratio=com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bound)/adapter.getFloat(0);
        float begin=bound.left;
        float end = begin;

        int count=adapter.getCount();
        for (int index = 0; index < count; ++index) {
            end = begin + ratio * adapter.getFloat(index, 2);
            if (end!=begin) {
                begin=end;
            }
        }
        //限制在宽度范围内
        if (end <=0){
            end = 0;
        }else if (end >= com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bound)){
            end = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bound);
        }
        return end;
    }

    //不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable leaves without needing a
        // throws clause. The RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
