package com.quanoto.modules.packages.model;

import com.quanoto.modules.pay.model.GoodEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of a combo put into the cart in one batch (sent as "goods", like a single add).
 */
public class PutGoodsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GoodEntity> goods;

    public List<GoodEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodEntity> goods) {
        this.goods = goods;
    }
}
