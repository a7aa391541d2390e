package com.quanoto.spring.ui.search;

import android.content.Context;

import com.quanoto.spring.ui.brands.GoodsAdapter;

/** The goods that a search or a brand's hot/new page found, one row each. */
public class SearchResultAdapter extends GoodsAdapter {

    /** The brand whose goods are listed, when the list is a brand's. */
    String brandId;

    public SearchResultAdapter(Context context) {
        super(context, null);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}
