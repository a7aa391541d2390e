/*
 * Serializable product entry for the bottom popup, holding id, title, image URL, a live tag flag,
 * gift ticket task fields, a pool id and a nested holder of price strings. The popup view reads
 * the image, title, live tag flag and price holder to fill one row. Both classes pin an explicit
 * serialVersionUID instead of letting the JVM derive one from their structure.
 */
package com.quanoto.modules.seeding.live.play.productlist.model;

import java.io.Serializable;

/**
 * 描述： 底部类目弹框商品model
 */
public class PopupGoodsModel implements Serializable {

    private static final long serialVersionUID = -952576229646813239L;
    private long duration;// 赠票任务的时长，非赠票任务为0
    private long goodsId;
    private String title;
    private String imgUrl;
    private boolean hasLiveTag;// 直播只能抢/实物拍/直播可买
    private boolean vTask;// 是否为赠票任务商品
    private String goodsPoolId;
    /**
     * Public and also exposed through accessors; a null value makes the popup view hide the whole
     * price row.
     */
    public PopupGoodsPriceInfo goodsPriceInfo;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isHasLiveTag() {
        return hasLiveTag;
    }

    public void setHasLiveTag(boolean hasLiveTag) {
        this.hasLiveTag = hasLiveTag;
    }

    /**
     * isvTask and setvTask follow the field name vTask exactly as written.
     */
    public boolean isvTask() {
        return vTask;
    }

    public void setvTask(boolean vTask) {
        this.vTask = vTask;
    }

    public String getGoodsPoolId() {
        return goodsPoolId;
    }

    public void setGoodsPoolId(String goodsPoolId) {
        this.goodsPoolId = goodsPoolId;
    }

    public PopupGoodsPriceInfo getGoodsPriceInfo() {
        return goodsPriceInfo;
    }

    public void setGoodsPriceInfo(PopupGoodsPriceInfo goodsPriceInfo) {
        this.goodsPriceInfo = goodsPriceInfo;
    }

    /**
     * Prices are kept as ready-to-display strings, not numbers, so no parsing or arithmetic
     * happens here; the view treats a blank string as absent.
     */
    public static class PopupGoodsPriceInfo implements Serializable {

        private static final long serialVersionUID = -5096723500621179140L;

        /**
         * Both fields are public, and the popup view reads them directly rather than through the
         * getters.
         */
        public String stringOriginalPrice;
        public String stringPrice;

        public String getStringOriginalPrice() {
            return stringOriginalPrice;
        }

        public void setStringOriginalPrice(String stringOriginalPrice) {
            this.stringOriginalPrice = stringOriginalPrice;
        }

        public String getStringPrice() {
            return stringPrice;
        }

        public void setStringPrice(String stringPrice) {
            this.stringPrice = stringPrice;
        }
    }

}
