/*
 * Serializable message that carries a goods id, an image URL and two int values x and y, all set
 * once by the constructor.
 */
package com.quanoto.modules.search.model.event;

import java.io.Serializable;

/**
 * DESC：加购物车消息
 */
public class AddCartEvent implements Serializable {
    private static final long serialVersionUID = -9148202364131964280L;
    public int x;
    public int y;
    public long goodsId;
    public String imgUrl;

    public AddCartEvent(int x, int y, long goodsId, String imgUrl) {
        this.x = x;
        this.y = y;
        this.goodsId = goodsId;
        this.imgUrl = imgUrl;
    }
}
