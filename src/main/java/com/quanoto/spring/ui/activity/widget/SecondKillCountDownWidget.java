/*
 * Inflates count_down_view into itself and keeps the hour, minute and second text views it
 * contains. The class never writes to them, and the fields are package-private, so code in the
 * same package can set their text directly.
 */
package com.quanoto.spring.ui.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class SecondKillCountDownWidget extends LinearLayout {


    TextView hourView;
    TextView minuteView;
    TextView secondView;

    public SecondKillCountDownWidget(Context context) {
        this(context, null);
    }

    public SecondKillCountDownWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. Inflating with attachToRoot true makes the
     * layout's views children of this LinearLayout, so findViewById finds them.
     */
    public SecondKillCountDownWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        hourView = (TextView)findViewById(R.id.second_kill_count_down_hour);
        minuteView = (TextView)findViewById(R.id.second_kill_count_down_minute);
        secondView = (TextView)findViewById(R.id.second_kill_count_down_second);
    }



}
