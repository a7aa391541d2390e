/*
 * Serializable ListSingleGoods subtype that adds no members, giving ranking entries a type of
 * their own.
 */
package com.quanoto.modules.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class RankGoodsListItem extends ListSingleGoods {

    private static final long serialVersionUID = -2417100103649931356L;
}
