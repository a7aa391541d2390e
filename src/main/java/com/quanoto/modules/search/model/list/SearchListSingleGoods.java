/*
 * Search-list goods entry that extends the common single-goods info with three extra fields: a dot
 * zone string, a show-price flag and a log map string, each behind final accessors. It also
 * implements TypedItem, taking its item type from SearchDxConfig.
 */
package com.quanoto.modules.search.model.list;

import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import app.ui.corner.TypedItem;

import search.pelrito.SearchDxConfig;

public class SearchListSingleGoods extends CommonSearchModuleSingleGoodsInfo implements TypedItem {
    private String dotZone;
    private boolean useShowPriceVO;
    private String utLogMap;

    /**
     * Passes null to the parent constructor, so the three fields here start as null and false
     * until their setters run.
     */
    public SearchListSingleGoods() {
        super(null);
    }

    public final String getDotZone() {
        return this.dotZone;
    }

    public final boolean getUseShowPriceVO() {
        return this.useShowPriceVO;
    }

    public final String getUtLogMap() {
        return this.utLogMap;
    }

    public final void setDotZone(final String dotZone) {
        this.dotZone = dotZone;
    }

    public final void setUseShowPriceVO(final boolean useShowPriceVO) {
        this.useShowPriceVO = useShowPriceVO;
    }

    public final void setUtLogMap(final String utLogMap) {
        this.utLogMap = utLogMap;
    }

    /**
     * The type id is read from SearchDxConfig on every call rather than stored in this object.
     */
    @Override
    public int type() {
        return SearchDxConfig.Companion.searchListGoodsItemDXId();
    }
}
