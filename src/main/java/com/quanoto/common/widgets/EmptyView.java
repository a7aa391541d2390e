/*
 * Placeholder shown when there is no content. It inflates view_empty into itself and exposes
 * setters for the image resource and the title; setEmptyText hides the secondary text and
 * setNoUsedEmptyText shows it.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 空view
 */
public class EmptyView extends LinearLayout {

    private TextView titleText;
    private TextView subText;
    private Context context;
    private ImageView imageView;

    public EmptyView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        titleText = (TextView) layout.findViewById(R.id.empty_text);
        subText = (TextView) layout.findViewById(R.id.empty_two_text);
        imageView = (ImageView) layout.findViewById(R.id.iv_empty);
    }

    public void setEmptyImage(int value) {
        imageView.setImageResource(value);
    }

    public void setEmptyText(String value) {
        titleText.setText(value);
        // Each text setter also fixes the secondary line's visibility, so whichever setter ran
        // last decides whether that line shows.
        subText.setVisibility(GONE);
    }

    public void setNoUsedEmptyText(String value) {
        titleText.setText(value);
        subText.setVisibility(VISIBLE);
    }
}
