/*
 * Builds the picker in code, with no layout file, as a full-width popup. A click on the confirm
 * text closes it and passes both picker values to the listener. The year and month are read once,
 * when the popup is made, and the pickers start on them.
 */
package com.quanoto.spring.ui.quanoto;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;

import java.util.Calendar;

/**
 * The baby page's birthday picker: a year and a month, handed to the listener when confirmed. The
 * years run from 14 before the current one to the next one (a baby still expected has a date ahead).
 */
public class BirthdayPickerPopup extends PopupWindow implements View.OnClickListener {

    /** Receives the confirmed year and month (1-12). */
    public interface OnBirthdaySelectedListener {
        void onBirthdaySelected(int year, int month);
    }

    final NumberPicker yearPicker;
    final NumberPicker monthPicker;
    private final OnBirthdaySelectedListener listener;

    public BirthdayPickerPopup(Activity activity, OnBirthdaySelectedListener listener) {
        super(activity);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        // With the year read as Y, the year picker spans Y-14 through Y+1, sixteen values.
        int year = now.get(Calendar.YEAR);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout pickers = new LinearLayout(activity);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(activity);
        yearPicker.setMinValue(year - 14);
        yearPicker.setMaxValue(year + 1);
        yearPicker.setValue(year);
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so one is added to match the picker's range of 1 to 12.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        content.addView(pickers);
        TextView confirm = new TextView(activity);
        confirm.setId(R.id.baby_info_birthday_confirm);
        confirm.setText(R.string.spring_search_confirm);
        confirm.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not scaled by screen density.
        confirm.setPadding(0, 24, 0, 24);
        confirm.setOnClickListener(this);
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup take touches and keys. With outside touch on and a background
        // drawable set, a touch outside dismisses it without calling the listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying; the values passed are whatever the two pickers show at the
        // click.
        dismiss();
        if (listener != null) {
            listener.onBirthdaySelected(yearPicker.getValue(), monthPicker.getValue());
        }
    }
}
