/*
 * Supplies the ad0 layout to BaseSearchGoodsMultipleItem; the shorter constructors chain to the
 * three-argument one with null attributes and a zero default style.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;

public class SearchGoodsMultipleOldItem extends BaseSearchGoodsMultipleItem {
    public SearchGoodsMultipleOldItem(Context context) {
        this(context, null);
    }

    public SearchGoodsMultipleOldItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchGoodsMultipleOldItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflateId() {
        return R.layout.ad0;
    }
}
