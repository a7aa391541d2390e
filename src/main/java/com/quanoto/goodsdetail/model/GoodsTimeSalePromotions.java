package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsTimeSalePromotions implements Serializable {
    private static final long serialVersionUID = 1L;

    private int canBuy;

    public int getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }
}
