package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;

/**
 * One goods row of the result list. Its picture is where the page's one-time hint points
 * ({@link #getTourView()}).
 */
public class SearchItemView extends FrameLayout {
    final Context context;
    /** The view the first-use hint points at; null once the row has none. */
    View guideView;
    /** Whether the hint stands beside the view rather than under it. */
    boolean leftGuide;

    public SearchItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.spring_goods_item, this, true);
        guideView = findViewById(R.id.spring_goods_image);
    }

    public View getTourView() {
        return guideView;
    }
}
