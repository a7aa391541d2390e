/*
 * Shows the time left until a sale ends as day, hour and minute values formatted into a string
 * resource. Callers pass the remaining milliseconds to setMillionSeconds, which stores them and
 * redraws the text at once.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class GlobalSaleCountDownView extends TextView {

    private DateFormat timeFormat;
    private String leftTimeFormat;
    private long millisLeft;

    public GlobalSaleCountDownView(Context context) {
        this(context, null);
    }

    public GlobalSaleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalSaleCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFormats();
    }

    private void initFormats() {
        timeFormat = new SimpleDateFormat("hh:mm:ss");
        leftTimeFormat = getContext().getResources().getString(R.string.global_sale_left_time);
    }

    /**
     * Splits the millisecond count into whole days (capped at 99), hours, minutes and seconds; for
     * example, 90061000 ms gives 1, 1, 1 and 1. Seconds are never shown.
     */
    private void updateDisplay(long millisUntilFinished) {
        long day = millisUntilFinished / 86400000;
        day = day > 99 ? 99 : day;
        long hour = millisUntilFinished % 86400000 / 3600000;
        long minite = (millisUntilFinished % 3600000) / 60000;
        long second = (millisUntilFinished % 60000) / 1000;
        // With under one minute and some seconds left, the assignment inside the ternary sets the
        // minute to 1, so 45000 ms shows 0, 0, 1 rather than all zeros.
        if (0 == day && 0 == hour && 0 == minite) {
            second = second > 0 ? minite = 1 : 0 ;
        }
        setText(String.format(leftTimeFormat, day, hour, minite));
    }

    public void setMillionSeconds(long millionSeconds) {
        millisLeft = millionSeconds;
        updateDisplay(millionSeconds);
    }
}
