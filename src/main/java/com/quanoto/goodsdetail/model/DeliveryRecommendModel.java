package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * Goods offered instead when this one cannot be delivered to the user's area.
 */
public class DeliveryRecommendModel implements Serializable {
    private static final long serialVersionUID = -641797153368839407L;

    public List<RecommendSingleGoods> goodsList;
}
