/*
 * Shows a remaining duration as zero-padded hours, minutes and seconds in three text views
 * inflated from a layout. Every constructor funnels into the three-argument one, which inflates
 * the layout and binds the views once, so updateTime can then be called repeatedly to refresh the
 * text.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import java.util.Locale;

public class SecondKillCountDownWidgetNew extends LinearLayout {
    /**
     * Pads each value to at least two digits, so 5 becomes "05".
     */
    private static final String TIME_FORMAT = "%1$02d";
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mSecondView;

    public SecondKillCountDownWidgetNew(Context context) {
        this(context, null);
    }

    public SecondKillCountDownWidgetNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillCountDownWidgetNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aoj, this, true);
        this.mHourView = (TextView) findViewById(R.id.avx);
        this.mMinuteView = (TextView) findViewById(R.id.avy);
        this.mSecondView = (TextView) findViewById(R.id.avz);
    }

    public void updateTime(long timeMillis) {
        long hour;
        // A negative or zero remainder is clamped so all three fields show 00.
        if (timeMillis <= 0) {
            timeMillis = 0;
        }
        // For 3,725,000 ms: 3,725,000 / 3,600,000 gives 1 hour, the 125,000 ms left over divided
        // by 60,000 gives 2 minutes, and 3,725,000 % 60,000 = 5,000 gives 5 seconds.
        long totalHours = timeMillis / 3600000;
        long minute = (timeMillis % 3600000) / 60000;
        long second = (timeMillis % 60000) / 1000;
        // The hour field shows two digits at most
        if (totalHours >= 99) {
            hour = 99;
        } else {
            hour = totalHours;
        }
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        this.mHourView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, Long.valueOf(hour)));
        this.mMinuteView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, Long.valueOf(minute)));
        this.mSecondView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, Long.valueOf(second)));
    }
}
