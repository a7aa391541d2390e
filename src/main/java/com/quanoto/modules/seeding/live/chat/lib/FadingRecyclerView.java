/*
 * Fades the top edge of the list's content to transparent. onSizeChanged builds a vertical
 * gradient shader for the paint, and draw renders the list into an offscreen layer, then paints
 * that gradient over it with DST_IN so each pixel keeps its alpha scaled by the gradient's alpha.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

/**
 * 渐变效果Recycler
 */

public class FadingRecyclerView extends RecyclerView {
    private int width;
    private int height;
    private Paint paint;
    /**
     * Fade height in pixels, 10dp by default; it is read only in onSizeChanged, so a value passed
     * to setSpanPixel applies at the next size change.
     */
    private int spanPixel = DensityUtils.dp2px(10f);

    static {
        ReportUtil.addClassCallTime(3535728);
    }

    public FadingRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN：用绘制的渐变作为遮罩
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void draw(Canvas canvas) {

        // The offscreen layer isolates the list's pixels so DST_IN masks only them, not what is
        // already drawn behind the view.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;


        // 顶部spanPixel范围内由透明渐变到不透明
        float all = height / 2.0f;
        // Gradient position where the fade ends; e.g. height 400 and spanPixel 30 give all 200 and
        // pro 0.15, so alpha rises from 0 to full over the top 30 pixels, and CLAMP keeps
        // everything below height/2 opaque.
        float pro = (spanPixel / all);

        LinearGradient lg = new LinearGradient(0, 0, 0, height / 2, new int[]{Color.TRANSPARENT, Color.BLACK,
                Color.BLACK}, new float[]{0f, pro, 1f}, Shader.TileMode.CLAMP);

        paint.setShader(lg);
    }

    public void setSpanPixel(int pixel) {
        this.spanPixel = pixel;
    }

}
