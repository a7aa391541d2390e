/*
 * Builds one toggleable tag chip as a TextView made in code, whose look follows the checked flag.
 * setChecked stores the flag, sets the view's selected state and swaps in a new rounded background
 * and text colour. Writing the checked field directly leaves the view unchanged.
 */
package com.quanoto.modules.comment.order.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.AppContextHolder;
import app.util.DensityUtils;

/**
 * One score tag of the comment form (a chip checked on and off on its own): its text view, the
 * tag type and whether it is checked.
 */
public class TagLabelItem {
    public final TextView textView;
    public String tagType;
    public boolean checked;

    public TagLabelItem() {
        textView = new TextView(AppContextHolder.getAppContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int horizontal = DensityUtils.dpToPx(10);
        int vertical = DensityUtils.dpToPx(4);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        // Starts unchecked so the chip has its background and text colour before it is first
        // shown.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        textView.setSelected(checked);
        // Each call makes a new drawable, rounded at 12 dp with a 1 dp stroke; when unchecked, the
        // stroke uses the same colour as the fill, so no border shows.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(12));
        background.setColor(checked ? Color.parseColor("#FFEDED") : Color.parseColor("#F5F5F5"));
        background.setStroke(DensityUtils.dpToPx(1), checked ? Color.parseColor("#FF1E32") : Color.parseColor("#F5F5F5"));
        textView.setBackground(background);
        textView.setTextColor(checked ? Color.parseColor("#FF1E32") : Color.parseColor("#666666"));
    }
}
