/*
 * Offers a two-column day and time-slot picker whose second column depends on the first.
 * setDayData stores the TimeRange list, fills the day wheel with labels and loads the hours of the
 * first day. Scrolling the day wheel reloads the time wheel with the hours of the chosen day.
 * Callers read back the two selected indices and map them onto the list they passed in.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.model.HourRange;
import com.quanoto.modules.aftersale.model.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class TimePickerView extends LinearLayout {

    private TextWheelView mDayWheel;
    private TextWheelView mTimeWheel;
    /**
     * Starts empty so updateTimeWheel does nothing before setDayData; setDayData then replaces it
     * with the caller's own list reference.
     */
    private ArrayList<TimeRange> mTimeRanges = new ArrayList<TimeRange>();

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mDayWheel = getWheelView(ctx);
        mDayWheel.setOffset(3);
        mDayWheel.setOnWheelScrollListener((index, title) -> updateTimeWheel(index));
        addView(mDayWheel);

        mTimeWheel = getWheelView(ctx);
        mTimeWheel.setOffset(3);
        addView(mTimeWheel);
    }

    /**
     * dayPosition is used directly as a list index, so it must lie within the list passed to
     * setDayData.
     */
    private void updateTimeWheel(int dayPosition) {
        if (!CollectionUtils.isEmpty(mTimeRanges)) {
            TimeRange itemData = mTimeRanges.get(dayPosition);
            mTimeWheel.setItems(getHourRangeList(itemData));
        }
    }

    public int getPickDayIndex(){
        return mDayWheel.getSelection();
    }

    public int getPickTimeIndex(){
        return mTimeWheel.getSelection();
    }

    public void setDayData(ArrayList<TimeRange> timeRanges) {
        this.mTimeRanges = timeRanges;
        mDayWheel.setItems(getDayRangeList(timeRanges));
        // Loads the first day's hours so the two wheels agree after new data.
        updateTimeWheel(0);
    }

    private List<String> getDayRangeList(ArrayList<TimeRange> timeRanges) {
        List<String> dayStrList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(timeRanges)) {
            for (TimeRange item : timeRanges) {
                // Each day label is the date string followed by the range's description.
                dayStrList.add(item.date + item.getDesc());
            }
        }
        return dayStrList;
    }

    private List<String> getHourRangeList(TimeRange itemData) {
        List<String> hourRangeStrList = new ArrayList<>();
        if (itemData != null && !CollectionUtils.isEmpty(itemData.hours)) {
            for (HourRange item : itemData.hours) {
                hourRangeStrList.add(item.hourRange);
            }
        }
        return hourRangeStrList;
    }

    private TextWheelView getWheelView(Context ctx) {
        TextWheelView wheelView = new TextWheelView(ctx);
        // Width 0 with weight 1 makes the two wheels split the row's width equally.
        LinearLayout.LayoutParams dLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        dLayoutParams.weight = 1;
        wheelView.setLayoutParams(dLayoutParams);
        return wheelView;
    }

}
