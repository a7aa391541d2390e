package com.quanoto.goodsdetail.holder.model;

/**
 * An empty row that keeps a place in the list (PlaceHolder binds nothing into it).
 */
public class PlaceModel extends GoodsDetailModel {

    public PlaceModel() {
    }

    /**
     * A place kept for the rows of the given section, which arrive later.
     */
    public PlaceModel(int section) {
        this.section = section;
    }
}
