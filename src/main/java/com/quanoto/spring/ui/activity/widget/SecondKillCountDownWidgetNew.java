/*
 * Countdown view that inflates widget_second_kill_count_down and shows a remaining time in
 * milliseconds as two-digit hours, minutes and seconds. updateCountDown must be called each time
 * the display should change, because the widget keeps no timer of its own.
 */
package com.quanoto.spring.ui.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import java.util.Locale;

public class SecondKillCountDownWidgetNew extends LinearLayout {
    private TextView secondView;
    private TextView minuteView;
    private TextView hourView;

    public SecondKillCountDownWidgetNew(Context context) {
        this(context, null);
    }

    public SecondKillCountDownWidgetNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillCountDownWidgetNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_second_kill_count_down, this, true);
        hourView = (TextView) findViewById(R.id.second_kill_count_down_hour);
        minuteView = (TextView) findViewById(R.id.second_kill_count_down_minute);
        secondView = (TextView) findViewById(R.id.second_kill_count_down_second);
    }

    /**
     * Splits leftTime in milliseconds into fields; a negative value shows 00:00:00. For example,
     * 3,725,000 gives hour 1, minute 125,000/60,000 = 2 and second 5,000/1,000 = 5, shown as
     * 01:02:05.
     */
    public final void updateCountDown(long leftTime) {
        if (leftTime <= 0) {
            leftTime = 0;
        }
        long sec = leftTime % 60000L / 1000L;
        long min = leftTime % 3600000L / 60000L;
        long hour = leftTime / 3600000L;
        // Only two digits are shown for the hours
        if (hour >= 99) {
            hour = 99;
        }
        // %1$02d zero-pads to two digits, and Locale.ENGLISH keeps ASCII digits whatever the
        // device locale is.
        this.hourView.setText(String.format(Locale.ENGLISH, "%1$02d", (hour)));
        this.minuteView.setText(String.format(Locale.ENGLISH, "%1$02d", (min)));
        this.secondView.setText(String.format(Locale.ENGLISH, "%1$02d", (sec)));
    }
}
