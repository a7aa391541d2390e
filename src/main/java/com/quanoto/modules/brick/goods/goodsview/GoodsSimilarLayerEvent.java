package com.quanoto.modules.brick.goods.goodsview;

/**
 * Posted when a goods card opens its "similar goods" layer. Every other card closes its own layer,
 * so only one stays open: the card whose timestamp matches is the one that posted the event.
 */
public class GoodsSimilarLayerEvent {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
