/*
 * Serializable SpringModule with type code 58 for a flash-sale block: title, icon, link, sale id,
 * start and end times, and a list of nested GoodsModel entries. checkDataUpdate decides whether a
 * newly received module differs from this one by comparing end times alone. refreshCount has no
 * setter; it only changes through increaseRefreshCount and is exposed with the public
 * REFRESH_LIMIT constant of 5 for callers to compare against.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class HomeLimitBuyModel extends SpringModule implements Serializable {

    public static final int REFRESH_LIMIT = 5;

    private static final long serialVersionUID = 4359964955286444481L;

    /**
     * 标题
     */
    private String title;
    /**
     * 标题ICON
     */
    private String iconImg;
    /**
     * 跳转链接
     */
    private String flashSaleLink;
    /**
     * 秒杀商品数据
     */
    private List<GoodsModel> flashSaleGoodsItems;

    /**
     * 每项的引向图片
     */
    private String directionImg;


    /**
     * 秒杀活动ID
     */
    private String flashSaleId;

    /**
     * 活动开始时间
     */
    private long startTime;

    /**
     * 活动结束时间
     */
    private long endTime;

    /**
     * 刷新次数
     */
    private int refreshCount;

    public String getTitle() {
        // Null becomes "" so callers can render the title directly; the other string getters
        // return null as stored.
        return title == null? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getFlashSaleLink() {
        return flashSaleLink;
    }

    public void setFlashSaleLink(String flashSaleLink) {
        this.flashSaleLink = flashSaleLink;
    }

    /**
     * The getter returns the stored list itself, not a copy, so edits by callers change this
     * model's goods.
     */
    public List<GoodsModel> getFlashSaleGoodsItems() {
        return flashSaleGoodsItems;
    }

    public void setFlashSaleGoodsItems(List<GoodsModel> flashSaleGoodsItems) {
        this.flashSaleGoodsItems = flashSaleGoodsItems;
    }

    public String getDirectionImg() {
        return directionImg;
    }

    public void setDirectionImg(String directionImg) {
        this.directionImg = directionImg;
    }

    /**
     * Returns true only when newModule is a HomeLimitBuyModel whose endTime differs from this
     * one's. Any other type, and null (instanceof is false for null), yields false. Title, goods
     * and startTime are not compared. Example: this endTime 1000, new endTime 2000 gives true;
     * both 1000 gives false even if every goods item changed.
     */
    public boolean checkDataUpdate(SpringModule2 newModule) {
        boolean isDataUpdate = false;
        if(newModule instanceof HomeLimitBuyModel) {
            HomeLimitBuyModel newBuyModel = (HomeLimitBuyModel) newModule;
            isDataUpdate = this.endTime != newBuyModel.getEndTime();
        }
        return isDataUpdate;
    }

    public String getFlashSaleId() {
        return flashSaleId;
    }

    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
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

    @Override
    public int getQuanotoType() {
        return 58;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    /**
     * 增加刷新次数
     */
    public void increaseRefreshCount(int increment) {
        // Adds increment with no bound or check. A negative increment lowers the count, and a sum
        // past Integer.MAX_VALUE wraps to a negative value. Example: starting at 0, two calls with
        // 1 leave 2.
        this.refreshCount += increment;
    }

    /**
     * One flash-sale goods entry. It is Serializable separately because it sits inside the outer
     * model's list, and serializing that model writes every non-null entry.
     */
    public static class GoodsModel implements Serializable {

        private static final long serialVersionUID = -7221534570803332571L;

        /**
         * 商品图片
         */
        private String imgUrl;
        private String flashSaleLink;
        private String reason;
        private long goodsId;
        /**
         * Prices are stored as float exactly as set; no rounding or comparison with originalPrice
         * happens here.
         */
        private float currentPrice;
        private float originalPrice;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getFlashSaleLink() {
            return flashSaleLink;
        }

        public String getReason() {
            return reason;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public void setFlashSaleLink(String flashSaleLink) {
            this.flashSaleLink = flashSaleLink;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public float getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(float currentPrice) {
            this.currentPrice = currentPrice;
        }

        public float getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(float originalPrice) {
            this.originalPrice = originalPrice;
        }
    }
}
