/*
 * Holds one album for display as a serializable SpringModule: its title and description, several
 * integer counts and type flags, a favor flag, promotion texts, tracking location info, and a list
 * of nested GoodsModel entries. Callers fill it through the setters and read it back through the
 * getters. Only getTitle and getAlbumDesc change what they return, giving "" in place of null.
 * Every other getter returns the stored value or reference unchanged. The nested GoodsModel
 * entries are serializable on their own, so the whole album graph can be serialized together.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class AlbumV380Model extends SpringModule implements Serializable {
    public static final int SHOW_BUYER_COUNT = 2;
    public static final int SHOW_COLLECTER_COUNT = 1;
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = -5229345511130802339L;
    private String albumDesc;
    private List<GoodsModel> albumGoodsList;
    private String albumId;
    private int albumInfoShowType;
    private int albumType;
    private int buyerNum;
    private int followNum;
    private int goodsNum;
    private boolean hasFavor;
    private SpringTrackLocationInfo locationInfo;
    private String promotion4ListColor;
    private String promotion4ListResId;
    private String promotion4ListText;
    private String recReason;
    private String title;

    /**
     * One goods entry inside albumGoodsList, holding an image URL, a link URL and a price. It is
     * static, so it holds no reference to an enclosing album, and it carries its own
     * serialVersionUID.
     */
    public static class GoodsModel implements Serializable {
        private static final long serialVersionUID = 166538100471213070L;
        private String imageUrl;
        private String linkUrl;
        /**
         * Starts at -1.0 and keeps that value until setCurrentPrice is called, so an entry whose
         * price was never set reads as -1.0 rather than 0.
         */
        private float currentPrice = -1.0f;

        public float getCurrentPrice() {
            return this.currentPrice;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getLinkUrl() {
            return this.linkUrl;
        }

        public void setCurrentPrice(float currentPrice) {
            this.currentPrice = currentPrice;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 53 is reported for every instance of this module.
        return 53;
    }

    public String getAlbumDesc() {
        // A null description is returned as "". The field itself can still hold null, because
        // setAlbumDesc stores whatever it is given.
        String value = this.albumDesc;
        return value != null ? value : "";
    }

    public List<GoodsModel> getAlbumGoodsList() {
        // Returns the stored list itself, so adding or removing elements through it changes this
        // model. The result is null if no list was ever set.
        return this.albumGoodsList;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public int getAlbumInfoShowType() {
        return this.albumInfoShowType;
    }

    public int getAlbumType() {
        return this.albumType;
    }

    public int getBuyerNum() {
        return this.buyerNum;
    }

    public int getFollowNum() {
        return this.followNum;
    }

    public int getGoodsNum() {
        return this.goodsNum;
    }

    public boolean getHasFavor() {
        return this.hasFavor;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public String getPromotion4ListColor() {
        return this.promotion4ListColor;
    }

    public String getPromotion4ListResId() {
        return this.promotion4ListResId;
    }

    public String getPromotion4ListText() {
        return this.promotion4ListText;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public String getTitle() {
        // Uses the same null-to-"" rule as getAlbumDesc. The other String getters, such as
        // getRecReason and the promotion4List ones, return null when their field was never set.
        String value = this.title;
        return value != null ? value : "";
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumGoodsList(List<GoodsModel> albumGoodsList) {
        this.albumGoodsList = albumGoodsList;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumInfoShowType(int albumInfoShowType) {
        this.albumInfoShowType = albumInfoShowType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setBuyerNum(int buyerNum) {
        this.buyerNum = buyerNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setHasFavor(boolean hasFavor) {
        this.hasFavor = hasFavor;
    }

    /**
     * Stores the caller's object reference, so later changes to that object are seen through
     * getLocationInfo.
     */
    public void setLocationInfo(SpringTrackLocationInfo springTrackLocationInfo) {
        this.locationInfo = springTrackLocationInfo;
    }

    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
