/*
 * Builds a horizontal row of two cards inflated from the goods item layout, each taking half the
 * width.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;

/**
 * One row of the two-column result list: two goods cards side by side.
 */
public class SearchCardView extends LinearLayout {
    final View left;
    final View right;

    public SearchCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so addView can give each card zero width and weight 1, which
        // splits the row into equal halves.
        left = inflater.inflate(R.layout.spring_goods_item, this, false);
        right = inflater.inflate(R.layout.spring_goods_item, this, false);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
