/*
 * Adds no fields or methods of its own; it extends ListSingleGoods and also declares Serializable
 * and ListItem.
 */
package com.quanoto.modules.search.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * 相似推荐商品model
 */
public class SimilarGoodsData extends ListSingleGoods implements Serializable, ListItem {
    private static final long serialVersionUID = 4578109157251344125L;
}
