/*
 * Serializable holder for add-to-cart recommendations: a description text, an scmInfo string and
 * the list of recommended goods.
 */
package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/**
 * 商详加购推荐model
 */
public class AddCartRecommendModel implements Serializable{
    private static final long serialVersionUID = 4082309899713968912L;

    /**
     * 加购推荐描述
     */
    public String addCartRecommendDesc;
    public String scmInfo;
    /**
     * 推荐列表
     */
    public List<ListSingleGoods> recGoodsListItemList;
}
