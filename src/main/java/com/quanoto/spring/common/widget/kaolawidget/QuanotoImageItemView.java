package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One image item of a list or pager: a frame whose only child, filling it, is the
 * QuanotoImageView that callers load the picture into (getmQuanotoImageLayoutView).
 */
public class QuanotoImageItemView extends FrameLayout {

    private QuanotoImageView mQuanotoImageLayoutView;

    public QuanotoImageItemView(Context context) {
        this(context, null);
    }

    public QuanotoImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mQuanotoImageLayoutView = new QuanotoImageView(context);
        addView(mQuanotoImageLayoutView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public QuanotoImageView getmQuanotoImageLayoutView() {
        return mQuanotoImageLayoutView;
    }
}
