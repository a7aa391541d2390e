/*
 * Draws a countdown as a filled circle with the remaining whole seconds centred on it. Circle
 * width, maximum time, text size and colours come from styled attributes. Each constructor
 * captures the display density first, because sizes are scaled by it. Colours are parsed from
 * strings and fall back to defaults if parsing fails. Two paints are then built from those fields.
 * A controller drives the view through the CountdownView methods: setProgress turns elapsed time
 * into the remaining-seconds text and redraws, and show or hide toggle visibility.
 */
package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.epay.sdk.face.R;

public class CircleTimeView extends View implements CountdownView{

    /**
     * Read in every constructor before initFromAttributes, because applyAttributes multiplies
     * sizes by it.
     */
    private final float density;

    private static final int defaultCircleColor = Color.argb(235, 74, 138, 255);
    private static final int defaultTextColor = Color.argb(255, 255, 255, 255);
    private static final int defaultReduceColor = Color.argb(0, 255, 255, 255);
    private int circleColor = defaultCircleColor;
    private int textColor = defaultTextColor;
    private int reduceColor;
    private int maxTime = 9;
    private int startAngle = -90;
    private RectF bounds = new RectF();
    private Paint circlePaint;
    private Paint textPaint;
    /**
     * This default and textSize's are replaced in every constructor by the attribute value times
     * density, e.g. 7 × 3.0 = 21 pixels when no attribute is set.
     */
    private float circleWidth = 7;
    private float textSize = 20;
    private String text = "";

    public CircleTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = this.getResources().getDisplayMetrics().density;
        this.initFromAttributes(attrs, defStyleAttr);
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = this.getResources().getDisplayMetrics().density;
        this.initFromAttributes(attrs, 0);
    }

    public CircleTimeView(Context context) {
        super(context);
        this.density = this.getResources().getDisplayMetrics().density;

        this.initFromAttributes((AttributeSet)null, 0);
    }

    private void applyAttributes(TypedArray typedArray) {
        // The product is truncated to an int, so at density 1.5 a width of 7 becomes 10, not 10.5.
        this.circleWidth = (float)((int)((float)typedArray.getInt(R.styleable.epaysdk_CircleTimeView_epaysdk_circle_width, 7) * this.density));
        this.maxTime = typedArray.getInt(R.styleable.epaysdk_CircleTimeView_epaysdk_max_time, 9);
        this.textSize = (float)((int)((float)typedArray.getInt(R.styleable.epaysdk_CircleTimeView_epaysdk_text_size, 20) * this.density));
        String color = typedArray.getString(R.styleable.epaysdk_CircleTimeView_epaysdk_circle_color);
        // A missing attribute leaves the field initializer in place; an unparsable string falls
        // back to the default colour rather than throwing.
        if(color != null) {
            try {
                this.circleColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                this.circleColor = defaultCircleColor;
            }
        }

        color = typedArray.getString(R.styleable.epaysdk_CircleTimeView_epaysdk_text_color);
        if(color != null) {
            try {
                this.textColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                this.textColor = defaultTextColor;
            }
        }

        color = typedArray.getString(R.styleable.epaysdk_CircleTimeView_epaysdk_redus_color);
        if(color != null) {
            try {
                this.reduceColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                this.reduceColor = defaultReduceColor;
            }
        }

    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {
        // No default style resource is passed, so unset attributes take the fallback values given
        // in applyAttributes.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.epaysdk_CircleTimeView, defStyle, 0);
        this.applyAttributes(typedArray);
        // Paints copy the colour and size fields now, so later field changes have no effect until
        // initPaints runs again.
        this.initPaints();
        if (typedArray != null) {
            typedArray.recycle();
        }

    }

    private void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setStrokeWidth(this.circleWidth);
        this.circlePaint.setStyle(Paint.Style.FILL);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);
    }

    /**
     * Insets the view rectangle by circleWidth on every side, e.g. 100×100 with width 21 gives
     * left/top 21 and right/bottom 79.
     */
    private void updateBounds() {
        this.bounds.top = this.circleWidth;
        this.bounds.left = this.circleWidth;
        this.bounds.bottom = (float)this.getHeight() - this.circleWidth;
        this.bounds.right = (float)this.getWidth() - this.circleWidth;
    }

    @Override
    public void hide(){
        setVisibility(GONE);
    }

    @Override
    public void show(){
        setVisibility(VISIBLE);
    }

    @Override
    public int getMaxTime() {
        return maxTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        // The radius is half the width, so on a view shorter than it is wide the disc is clipped
        // at top and bottom; getHeight()/2 uses integer division.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2, getWidth() / 2.0f, circlePaint);

        Rect rect = new Rect();
        // The text's pixel bounds are measured to place it around the centre.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // x shifts left by two-thirds of the text width and the baseline drops by half its height,
        // e.g. in a 120×120 view with 30×40 text: x = 60 − 20 = 40, y = 60 + 20 = 80.
        canvas.drawText(text, getWidth() / 2.0f-rect.width()/1.5f, getHeight() / 2+rect.height()/2, textPaint);
    }

    @Override
    public void setProgress(float progress){
        // progress is elapsed time; the remainder is truncated toward zero, e.g. maxTime 9 and
        // progress 2.4 give 6.6, shown as "6".
        text = ""+(int)(maxTime-progress);
        invalidate();
    }

    /**
     * Nothing is redrawn here; the new maximum shows from the next setProgress.
     */
    public void setTime(int maxTime){
        this.maxTime = maxTime;
    }
}
