/*
 * Shows a message dialog whose body is a day/hour time picker, and on confirm reports the picked
 * pair to a listener. The constructor builds the picker and installs it as the dialog's view.
 * setDayRanges then does two things with one list: it feeds the list to the picker, and it
 * registers a confirm handler bound to that same list. Because of this, the indices read on
 * confirm refer to the data that was shown.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.aftersale.model.HourRange;
import com.quanoto.aftersale.model.TimeRange;

import dialog.MessageDialog;

import app.util2.ListUtils;

import java.util.ArrayList;

public class TimeRangePickerDialog extends MessageDialog {

    /**
     * Set by callers; while it is null, confirming reports nothing.
     */
    public OnTimeRangeSelectedListener listener;
    public TimePickerView pickerView;

    public TimeRangePickerDialog(Context context) {
        super(context);
        setCancelText(context.getString(R.string.dialog_text_2));
        setConfirmText(context.getString(R.string.order_actions_text_8));
        pickerView = new TimePickerView(context);
        pickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setMessageAndView("", pickerView);
    }

    // Falls back to empty ranges when the picked index is outside the data
    private void notifySelection(ArrayList<TimeRange> dayRanges) {
        if (listener != null) {
            // For example, with 3 days and dayIndex 1, day is the second entry. If that entry
            // holds 2 hours and hourIndex is 2, hour becomes an empty HourRange.
            int dayIndex = pickerView.getPickDayIndex();
            int hourIndex = pickerView.getPickTimeIndex();
            TimeRange day = ListUtils.isEmptyCollection(dayRanges)
                    || dayIndex < 0 || dayIndex >= dayRanges.size() ? new TimeRange("", "") : dayRanges.get(dayIndex);
            HourRange hour = ListUtils.isEmptyCollection(day.hours)
                    || hourIndex < 0 || hourIndex >= day.hours.size() ? new HourRange("") : day.hours.get(hourIndex);
            listener.onTimeRangeSelected(day, hour);
        }
    }

    public void setDayRanges(final ArrayList<TimeRange> dayRanges) {
        // Until this runs, the class registers no confirm handler of its own.
        setConfirmListener(() -> notifySelection(dayRanges));
        pickerView.setDayData(dayRanges);
    }

    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(TimeRange day, HourRange hour);
    }

}
