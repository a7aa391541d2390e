package com.quanoto.order.model.comment;

import java.io.Serializable;

/**
 * One goods item waiting for a comment: its sku and goods ids, the order it came from, its image
 * and the reward text shown on its tag. Unset strings are null and goodsId is 0.
 */
public class CommentGoodsView implements Serializable {
    private static final long serialVersionUID = 5316092847716052113L;
    public String rewardContent;
    private String skuId;
    private long goodsId;
    private String orderId;
    private String pic;

    public String getSkuId() {
        return skuId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPic() {
        return pic;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
