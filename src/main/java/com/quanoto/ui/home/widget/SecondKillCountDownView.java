/*
 * Shows a remaining time as six single-digit text fields: two each for hours, minutes and seconds.
 * Each call to setMillionSeconds or updateDigits rewrites all six digits once from the millisecond
 * value given. Nothing in this view schedules further updates.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class SecondKillCountDownView extends LinearLayout {
    private TextView hourLeft;
    private TextView hourRight;

    private TextView minuteLeft;
    private TextView minuteRight;

    private TextView secondLeft;
    private TextView secondRight;
    private long millis;

    public SecondKillCountDownView(Context context) {
        this(context, null);
    }

    public SecondKillCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        hourLeft = (TextView) findViewById(R.id.hour_left);
        hourRight = (TextView) findViewById(R.id.hour_right);

        minuteLeft = (TextView) findViewById(R.id.minute_left);
        minuteRight = (TextView) findViewById(R.id.minute_right);

        secondLeft = (TextView) findViewById(R.id.second_left);
        secondRight = (TextView) findViewById(R.id.second_right);
    }

    /**
     * Negative input is shown as zero. For example, 3,725,000 ms gives hour 1, minute (3,725,000 %
     * 3,600,000) / 60,000 = 2 and second 125,000 % 60,000 / 1000 = 5, which displays as 01 02 05.
     */
    public void updateDigits(long m) {
        m = m > 0 ? m : 0;
        long hour = m / (60 * 60 * 1000);
        long minute = (m % (60 * 60 * 1000)) / (60 * 1000);
        long second = (m % (60 * 1000)) / 1000;

        // Hours are capped at 99 so that they always fit in the two hour digits. For example, 150
        // hours shows as 99.
        if(hour >= 99){
            hour = 99;
        }

        hourLeft.setText(String.valueOf(hour / 10));
        hourRight.setText(String.valueOf(hour % 10));

        minuteLeft.setText(String.valueOf(minute / 10));
        minuteRight.setText(String.valueOf(minute % 10));

        secondLeft.setText(String.valueOf(second / 10));
        secondRight.setText(String.valueOf(second % 10));
    }

    public void setMillionSeconds(long ms){
        this.millis = ms;
        updateDigits(ms);
    }
}
