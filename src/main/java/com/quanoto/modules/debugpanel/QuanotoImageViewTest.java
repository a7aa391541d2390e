/*
 * Image view that times its own drawing. Each onDraw adds one to a count, adds the time taken by
 * super.onDraw to a running total, and logs both with the time elapsed since the last clear().
 * clear() resets all three values.
 */
package com.quanoto.modules.debugpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.quanoto.modules.brick.image.QuanotoImageView;

public class QuanotoImageViewTest extends QuanotoImageView {

    public QuanotoImageViewTest(Context context) {
        super(context);
    }

    private long timeCost;

    private long startTime;

    public void clear(){
        timeCost = 0;
        startTime = System.currentTimeMillis();
        drawcount = 0;
    }


    public QuanotoImageViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int drawcount;
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        long timethis = System.currentTimeMillis();
        drawcount++;

        super.onDraw(canvas);
        long timeAfter = System.currentTimeMillis();
        // Until clear() is first called, startTime is 0, so this elapsed time is measured from the
        // epoch.
        long timecountc = timeAfter - startTime;


        timeCost += timeAfter - timethis;
        Log.e("xxsss", "totalTime:" + timecountc+",timeCost:"+timeCost+",drawcount:"+drawcount);

    }
}
