package com.quanoto.modules.comment.order.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.AppContextHolder;
import app.util.DensityUtils;

/**
 * One choosable label of the comment form (a problem with the goods): its text view, which the
 * page adds to its label layout, the feedback id it stands for, and whether it is chosen. A chosen
 * label is drawn red on pink, the others grey on white.
 */
public class CommentLabelItem {
    private final TextView textView;
    private String feedbackId;
    private boolean selected;

    public CommentLabelItem() {
        textView = new TextView(AppContextHolder.getAppContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        int horizontal = DensityUtils.dpToPx(12);
        int vertical = DensityUtils.dpToPx(5);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        setSelected(false);
    }

    public TextView getTextView() {
        return textView;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public boolean isSelected() {
        return selected;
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
