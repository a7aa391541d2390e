package com.quanoto.meta.label;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AppContextHolder;

/**
 * One feature label of the comment form: its text view, and whether the user has picked it.
 */
public class FeatureLabel {
    public final TextView labelView;
    public boolean selected;

    public FeatureLabel() {
        labelView = new TextView(AppContextHolder.getAppContext());
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(20, 8, 20, 8);
        setSelected(false);
    }

    /** A picked label shows white on red, an unpicked one grey on light grey. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        labelView.setSelected(selected);
        labelView.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        labelView.setBackgroundColor(selected ? Color.rgb(0xE3, 0x1B, 0x36) : Color.rgb(0xEE, 0xEE, 0xEE));
    }
}
