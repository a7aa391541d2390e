/*
 * Displays a millisecond duration as zero-padded hours, minutes and seconds in three text views
 * inflated from one layout.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import java.util.Locale;

/**
 * 手机秒杀-倒计时控件
 */
public class SecondKillCountDownWidget extends LinearLayout {
    /**
     * Pads to at least two digits, for example 5 becomes "05".
     */
    private static final String TIME_FORMAT = "%1$02d";
    private TextView mHourView;
    private TextView mMinuteView;
    private TextView mSecondView;

    public SecondKillCountDownWidget(Context context) {
        this(context, null);
    }

    public SecondKillCountDownWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillCountDownWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kn, this, true);
        mHourView = (TextView) findViewById(R.id.avx);
        mMinuteView = (TextView) findViewById(R.id.avy);
        mSecondView = (TextView) findViewById(R.id.avz);
    }

    public void updateTime(long time) {
        // Negative or zero input shows 00:00:00. For example, 3725000 ms gives 1 h, 2 min and 5 s,
        // shown as 01:02:05.
        long leftTime = time > 0 ? time : 0;
        long hour = leftTime / (1000 * 60 * 60);//时
        long minute = leftTime % (1000 * 60 * 60) / (1000 * 60);//分
        long second = leftTime % (1000 * 60) / 1000;//秒
        // Hours are capped at 99 so the two-digit field holds; any duration of 99 hours or more
        // shows 99.
        hour = hour >= 99 ? 99 : hour;
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        mHourView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, hour));
        mMinuteView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, minute));
        mSecondView.setText(String.format(Locale.ENGLISH, TIME_FORMAT, second));
    }
}
