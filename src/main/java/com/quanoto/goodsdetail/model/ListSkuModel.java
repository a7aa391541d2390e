package com.quanoto.goodsdetail.model;

import com.quanoto.sku.model.GoodsSkuData;

import java.io.Serializable;

/**
 * Body of the goods sku list request: the sku data of one goods.
 */
public class ListSkuModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public GoodsSkuData goods;
}
