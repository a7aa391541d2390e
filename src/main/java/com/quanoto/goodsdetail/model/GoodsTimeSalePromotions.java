/*
 * Holds one time-sale record: a buy flag, start and end times, a price and a type. All are private
 * and reached only through getter and setter pairs. GoodsDetail.isTimeSale is true whenever an
 * instance is attached, whatever these values hold.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsTimeSalePromotions implements Serializable {
    private static final long serialVersionUID = 1L;

    private int canBuy;
    private long startTime;
    private long endTime;
    private float price;
    private int type;

    public int getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
