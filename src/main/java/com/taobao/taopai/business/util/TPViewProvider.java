package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The SDK's state views for its pages: the loading view is a spinner in the middle of the space. */
public class TPViewProvider {

    public ViewWrapper getLoadingViewWrapper() {
        return new ViewWrapper() {
            @Override
            public View getView(Context context) {
                FrameLayout box = new FrameLayout(context);
                box.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return box;
            }
        };
    }
}
