/*
 * RecyclerView widget built on BaseSafetyRecyclerView that adds no behaviour yet; all three
 * constructors call the same initView, so any setup put there runs however the view is created.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;

public class DragUploadImgWidget extends BaseSafetyRecyclerView {
    public DragUploadImgWidget(Context context) {
        super(context);
        initView(context);
    }

    public DragUploadImgWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DragUploadImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Empty for now; code added here runs after the base constructor.
     */
    private void initView(Context context) {

    }
}
