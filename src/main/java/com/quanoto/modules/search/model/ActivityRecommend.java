/*
 * Holds one activity or album recommendation shown in search results, filled through setters or
 * public fields and read back by list code. Its one piece of logic is type(), required by
 * TypedItem, which folds activityType into a view-type number offset by a base taken from
 * SearchDxConfig. The nested ActivityGoodsImageVo carries per-goods image, benefit text and price
 * strings as ListItem entries. Fields that are never set stay null, zero or false.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;

import search.pelrito.SearchDxConfig;

public class ActivityRecommend implements Serializable, TypedItem {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -434842017148243362L;
    private int position;
    private int productNum;//活动商品品数
    private List<String> activityGoodsUrl;//活动图
    /**
     * Public and also reachable through getActivityGoodsImageVos and setActivityGoodsImageVos, so
     * both paths read and write this same list.
     */
    public List<ActivityGoodsImageVo> activityGoodsImageVos;
    private String activityTitle;
    private String activityOnePaiOneImageUrl;
    private String activityUrl;
    private int activityType;
    public String albumSupplementInfo;
    private int favorNum;
    private int buyCount;
    private String activityImageUrl;
    public String authorNameStr;
    public String authorHeadImg;


    public int labelCount;
    public long articleId;
    public int  articleSize;
    private boolean isShowBuyCountInAlbumTitle;

    private String promotion4ListResId;
    private String promotion4ListText;
    private String promotion4ListColor;
    private String utScm;
    private String utLogMap;
    private int albumType;

    /**
     * These public fields have no accessors and are read and written directly by callers.
     */
    public String exposurePosition;
    public String scmInfo;
    public String srId;
    public boolean showWaterFallStyle;

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public List<String> getActivityGoodsUrl() {
        return activityGoodsUrl;
    }

    public void setActivityGoodsUrl(List<String> activityGoodsUrl) {
        this.activityGoodsUrl = activityGoodsUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityOnePaiOneImageUrl() {
        return activityOnePaiOneImageUrl;
    }

    public void setActivityOnePaiOneImageUrl(String activityOnePaiOneImageUrl) {
        this.activityOnePaiOneImageUrl = activityOnePaiOneImageUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public String getActivityImageUrl() {
        return activityImageUrl;
    }

    public void setActivityImageUrl(String activityImageUrl) {
        this.activityImageUrl = activityImageUrl;
    }

    public List<ActivityGoodsImageVo> getActivityGoodsImageVos() {
        return activityGoodsImageVos;
    }

    public void setActivityGoodsImageVos(List<ActivityGoodsImageVo> activityGoodsImageVos) {
        this.activityGoodsImageVos = activityGoodsImageVos;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getPromotion4ListResId() {
        return promotion4ListResId;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public String getPromotion4ListText() {
        return promotion4ListText;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public String getPromotion4ListColor() {
        return promotion4ListColor;
    }

    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtLogMap() {
        return utLogMap;
    }

    public void setUtLogMap(String utLogMap) {
        this.utLogMap = utLogMap;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * JavaBeans naming reads this getter and its setter as a property called
     * isShowBuyCountInAlbumTitle, not showBuyCountInAlbumTitle.
     */
    public boolean getIsShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    @Override
    public int type() {
        // itemType starts as the raw activityType; the checks below read the field directly, which
        // holds the same value.
        int itemType = getActivityType();
        // Type 5 returns -1 before any base is added, so activityType 5 gives -1 whatever the
        // config says.
        if (activityType == 5) {
            return -1;
        }
        // Types 2, 3, 4, 6 and 7 all collapse onto item type 2; any other value passes through
        // unchanged.
        if (activityType == 2 || activityType == 3 || activityType == 4 || activityType == 6 || activityType == 7) {
            itemType =2;
        }
        // The base is the config's max size when that equals 2000, and 1000 otherwise. For
        // example, activityType 3 gives 2002 with a max size of 2000 and 1002 otherwise, while
        // activityType 1 gives 2001 or 1001.
        if (SearchDxConfig.Companion.getMaxSize() == 2000) {
            itemType = SearchDxConfig.Companion.getMaxSize() + itemType;
        } else {
            itemType = 1000 + itemType;
        }
        return itemType;
    }

    /**
     * Per-goods entry with image URL, benefit text and price string behind plain accessors. It is
     * Serializable, so a parent list of these entries can be written out with the parent.
     */
    public static class ActivityGoodsImageVo implements Serializable,ListItem {

        private static final long serialVersionUID = 7446376173571000778L;
        private String imageUrl;
        private String benefitPointStr;
        private String priceStr;

        public String getBenefitPointStr() {
            return benefitPointStr;
        }

        public void setBenefitPointStr(String benefitPointStr) {
            this.benefitPointStr = benefitPointStr;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }
    }
}
