package com.quanoto.modules.brick.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.scroll.ImageScrollListener;

public class QuanotoRecyclerView extends RecyclerView {
    public QuanotoRecyclerView(Context context) {
        super(context);
        initView();
    }

    public QuanotoRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public QuanotoRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so each instance gets the image scroll listener, whether built
     * in code or inflated from XML.
     */
    private void initView() {
        addOnScrollListener(new ImageScrollListener());
    }
}
