/*
 * Lets the user pick a day and then a time slot on two side-by-side wheels of equal width.
 * setDayData stores the TimeRange list, fills the day wheel with one label per range and loads the
 * time wheel with the first range's hour slots. Scrolling the day wheel reloads the time wheel
 * with the hours of the range at the new position. The two getters return wheel positions, which
 * the caller maps back into the list it passed.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quanoto.aftersale.model.HourRange;
import com.quanoto.aftersale.model.TimeRange;

import app.util2.ListUtils;
import com.quanoto.modules.aftersale.widget.TextWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用两个wheelview构成的时间段选择
 */

public class TimePickerView extends LinearLayout {
    private TextWheelView mDayWheel;
    /**
     * Replaced by setDayData; its positions line up with the day wheel's items.
     */
    private ArrayList<TimeRange> mTimeRanges = new ArrayList<>();
    private TextWheelView mTimeWheel;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private List<String> getHourRangeList(TimeRange timeRange) {
        List<String> list = new ArrayList<>();
        // A null range, or one with no hours, yields an empty list rather than failing.
        if (timeRange == null || ListUtils.isEmptyCollection(timeRange.hours)) {
            return list;
        }

        for (HourRange hourRange : timeRange.hours) {
            list.add(hourRange.hourRange);
        }

        return list;
    }

    private List<String> getDayRangeList(ArrayList<TimeRange> mTimeRanges) {
        List<String> list = new ArrayList<>();

        if (ListUtils.isEmptyCollection(mTimeRanges)) {
            return list;
        }

        for (TimeRange range : mTimeRanges) {
            // Date and description are joined with no separator: date "A" and desc "B" give "AB".
            list.add(range.date + range.getDesc());
        }

        return list;
    }

    private TextWheelView getWheelView(Context context) {
        TextWheelView wheelView = new TextWheelView(context);
        // Zero width with weight 1 gives each wheel an equal share of the row's width.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        wheelView.setLayoutParams(layoutParams);
        return wheelView;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mDayWheel = getWheelView(context);
        mDayWheel.setOffset(3);
        mDayWheel.setOnWheelScrollListener((index, str) -> updateTimeWheel(index));
        addView(mDayWheel);
        mTimeWheel = getWheelView(context);
        mTimeWheel.setOffset(3);
        addView(mTimeWheel);
    }

    private void updateTimeWheel(int index) {
        if (!ListUtils.isEmptyCollection(mTimeRanges)) {
            // index is a day-wheel position, used directly as an index into mTimeRanges.
            mTimeWheel.setItems(getHourRangeList(mTimeRanges.get(index)));
        }
    }

    /**
     * 选择的时间天
     */
    public int getPickDayIndex() {
        return mDayWheel.getSelection();
    }

    /**
     * 选择的时间段
     */
    public int getPickTimeIndex() {
        return mTimeWheel.getSelection();
    }


    public void setDayData(ArrayList<TimeRange> timeRanges) {
        this.mTimeRanges = timeRanges;
        mDayWheel.setItems(getDayRangeList(timeRanges));
        // Loads the first day's hours so the two wheels match before any scroll.
        updateTimeWheel(0);
    }
}
