/*
 * A TextView drawn over a filled circle. onMeasure squares the view, draw paints the circle before
 * the text, and setBackgroundColor changes the circle's paint instead of the real background.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.widget.TextView;

/**
 * 圆形背景的TextView
 */
public class CircleTextView extends TextView {

    private Paint paint;
    PaintFlagsDrawFilter drawFilter;

    /**
     * 默认的构造函数
     * 
     * @param context
     */
    public CircleTextView(Context context){
        super(context);
        paint = new Paint();
        // Clears no flags and turns on anti-aliasing and bitmap filtering for every draw made
        // through the canvas.
        drawFilter =  new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
          canvas.setDrawFilter(drawFilter);
          // The center uses integer halves of the width and height, and the radius is half the
          // height; a 40x40 view gives a circle at (20,20) with radius 20.
          canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2, paint);
          super.draw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides take the larger measured dimension, so text measuring 30x50 becomes 50x50.
        int minimum = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(minimum, minimum);  
    }
    
    @Override
    public void setBackgroundColor(int color){
        paint.setColor(color);
    }

}
