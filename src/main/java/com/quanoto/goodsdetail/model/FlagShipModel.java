package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class FlagShipModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Goods of the flagship shop recommended on the detail page. */
    public List<RecommendSingleGoods> shopGoodsList;
}
