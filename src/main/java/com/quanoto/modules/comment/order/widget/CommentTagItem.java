package com.quanoto.modules.comment.order.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.AppContextHolder;
import app.util.DensityUtils;

/**
 * One size tag of the comment form (a single-choice chip): its text view, the size type it stands
 * for, and whether it is chosen.
 */
public class CommentTagItem {
    public final TextView textView;
    public String type;
    public boolean selected;

    public CommentTagItem() {
        textView = new TextView(AppContextHolder.getAppContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int horizontal = DensityUtils.dpToPx(12);
        int vertical = DensityUtils.dpToPx(5);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        setSelected(false);
    }

    /** The size type sent with the comment. */
    public String getLabelId() {
        return type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        textView.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(14));
        background.setColor(selected ? Color.parseColor("#FFEDED") : Color.WHITE);
        background.setStroke(DensityUtils.dpToPx(1), selected ? Color.parseColor("#FF1E32") : Color.parseColor("#DDDDDD"));
        textView.setBackground(background);
        textView.setTextColor(selected ? Color.parseColor("#FF1E32") : Color.parseColor("#666666"));
    }
}
