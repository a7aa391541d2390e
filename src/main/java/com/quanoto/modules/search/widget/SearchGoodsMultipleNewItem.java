/*
 * Search goods item variant that only supplies R.layout.acz as the layout for
 * BaseSearchGoodsMultipleItem to inflate; the shorter constructors delegate to the three-argument
 * one with null attributes and style 0.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;

public class SearchGoodsMultipleNewItem extends BaseSearchGoodsMultipleItem {
    public SearchGoodsMultipleNewItem(Context context) {
        this(context, null);
    }

    public SearchGoodsMultipleNewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGoodsMultipleNewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflateId() {
        return R.layout.acz;
    }

}
