/*
 * Serializable wrapper that nests an add-to-cart recommendation model under the cartGoodsList
 * field.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class CartRecommendModel implements Serializable{
    private static final long serialVersionUID = 37142140170284637L;

    /**
     * 加购推荐
     */
    public AddCartRecommendModel cartGoodsList;
}
