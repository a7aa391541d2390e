/*
 * Caps a ScrollView's height at half the display height: onMeasure replaces the incoming height
 * spec with an AT_MOST spec of heightPixels / 2, so shorter content still wraps. The cap needs the
 * constructor's Context to be an Activity. Otherwise the cast throws, the stack trace is printed,
 * and the original height spec is measured unchanged.
 */
package com.quanoto.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class MaxScrollView extends ScrollView {

    private Context context = null;

    public MaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaxScrollView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // On a 1920-pixel-tall display the view can grow to at most 960 pixels.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    displayMetrics.heightPixels / 2,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
