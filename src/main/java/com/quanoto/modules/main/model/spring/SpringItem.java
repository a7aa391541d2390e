package com.quanoto.modules.main.model.spring;

/**
 * An item of a home card's horizontal strip (a goods, brand or image tile, or the card's module
 * itself): its list view type, which the strip also rewrites for its check-all tile, its style
 * and its tracking mark.
 */
public interface SpringItem {

    int getQuanotoType();

    void setQuanotoType(int quanotoType);

    int getStyleType();

    String getBiMark();
}
