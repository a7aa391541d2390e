// Stand-in for a view of the NetEase epay SDK that the tree lacks; written from its callers (the SDK's
// layouts hold it as the screen's title bar, id "atb").
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A screen's title bar: the title, an optional subtitle line and a "done" text on the right. */
public class ActivityTitleBar extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private final TextView tvDone;

    public ActivityTitleBar(Context context) {
        this(context, null);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvSubtitle = new TextView(context);
        tvSubtitle.setVisibility(GONE);
        titles.addView(tvTitle);
        titles.addView(tvSubtitle);
        addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvDone = new TextView(context);
        tvDone.setVisibility(GONE);
        addView(tvDone);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setSubtitleShow(boolean show) {
        tvSubtitle.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDoneShow(boolean show) {
        tvDone.setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getTvDone() {
        return tvDone;
    }

    public void setDoneTextColor(int color) {
        tvDone.setTextColor(color);
    }

    public void setDoneTextSize(float size) {
        tvDone.setTextSize(size);
    }

    public void setDoneListener(View.OnClickListener listener) {
        tvDone.setOnClickListener(listener);
    }

    /** The right-hand action (the "done" text). */
    public void setRightIconClickListener(View.OnClickListener listener) {
        tvDone.setOnClickListener(listener);
    }
}
