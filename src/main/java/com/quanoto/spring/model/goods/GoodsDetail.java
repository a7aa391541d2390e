/*
 * Holds the goods-detail answer as a SpringGoods plus the fields only that answer carries, each a
 * private field behind a getter and setter pair. Because it extends SpringGoods, every base field,
 * the TYPE_GOODS item-type default and isDepositGoods come with it, so one parsed object serves
 * both the base bean's readers and the detail page. Its one nested type, Cps, groups the values
 * found under the cps key. Nothing here computes anything: values stay as parsed until a setter
 * replaces them.
 */
package com.quanoto.spring.model.goods;

import com.quanoto.goodsdetail.model.GoodsAlert;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsMessage;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.goodsdetail.model.GoodsTag;
import com.quanoto.goodsdetail.model.OnlineNotice;
import com.quanoto.goodsdetail.model.UrlConfigItem;

import java.io.Serializable;
import java.util.List;

/**
 * The goods as the spring goods-detail request returns it: the goods bean plus what only the
 * detail page shows (messages, alert, share commission, FAQ tab, barrage switch, shop). Parsed by
 * fastjson through the setters and passed to the comment list as the "spring_goods" extra.
 */
public class GoodsDetail extends SpringGoods implements Serializable {
    /**
     * Fixed at 1 rather than computed, so adding a field does not by itself make earlier
     * serialized forms unreadable; changing the number makes Java deserialization of instances
     * written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields whose key is absent from the JSON keep Java defaults: the int fields below read 0,
     * and objects and lists stay null, so readers must handle null for every reference field.
     */
    private UrlConfigItem urlConfig;
    private int showQuanotoAnswersGuide;
    private int quanotoAnswersShowed;
    private String faqLabel;
    private Cps cps;
    private GoodsMessage goodsMessage;
    private GoodsPromotion activityPromotion;
    private GoodsDelivery delivery;
    private int popWindowSwitch;
    private GoodsAlert alert;
    private int supportQuanotoBean;
    private OnlineNotice onlineNotice;
    private List<String> priceTags;
    private GoodsPopShopModel popShop;
    /**
     * promotionUrl and recReason are stored as raw strings; nothing here checks them for empty or
     * malformed values.
     */
    private String promotionUrl;
    private String recReason;
    private List<GoodsTag> goodsTags;
    /**
     * Each entry is built as a GoodsDetailActivityList through that class's setters; a missing key
     * leaves the list null, not empty.
     */
    private List<GoodsDetailActivityList> activityList;

    public UrlConfigItem getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(UrlConfigItem urlConfig) {
        this.urlConfig = urlConfig;
    }

    public int getShowQuanotoAnswersGuide() {
        return showQuanotoAnswersGuide;
    }

    public void setShowQuanotoAnswersGuide(int showQuanotoAnswersGuide) {
        this.showQuanotoAnswersGuide = showQuanotoAnswersGuide;
    }

    public int getQuanotoAnswersShowed() {
        return quanotoAnswersShowed;
    }

    public void setQuanotoAnswersShowed(int quanotoAnswersShowed) {
        this.quanotoAnswersShowed = quanotoAnswersShowed;
    }

    public String getFaqLabel() {
        return faqLabel;
    }

    public void setFaqLabel(String faqLabel) {
        this.faqLabel = faqLabel;
    }

    public Cps getCps() {
        return cps;
    }

    public void setCps(Cps cps) {
        this.cps = cps;
    }

    public GoodsMessage getGoodsMessage() {
        return goodsMessage;
    }

    public void setGoodsMessage(GoodsMessage goodsMessage) {
        this.goodsMessage = goodsMessage;
    }

    public GoodsPromotion getActivityPromotion() {
        return activityPromotion;
    }

    public void setActivityPromotion(GoodsPromotion activityPromotion) {
        this.activityPromotion = activityPromotion;
    }

    public GoodsDelivery getDelivery() {
        return delivery;
    }

    public void setDelivery(GoodsDelivery delivery) {
        this.delivery = delivery;
    }

    public int getPopWindowSwitch() {
        return popWindowSwitch;
    }

    public void setPopWindowSwitch(int popWindowSwitch) {
        this.popWindowSwitch = popWindowSwitch;
    }

    public GoodsAlert getAlert() {
        return alert;
    }

    public void setAlert(GoodsAlert alert) {
        this.alert = alert;
    }

    public int getSupportQuanotoBean() {
        return supportQuanotoBean;
    }

    public void setSupportQuanotoBean(int supportQuanotoBean) {
        this.supportQuanotoBean = supportQuanotoBean;
    }

    public OnlineNotice getOnlineNotice() {
        return onlineNotice;
    }

    public void setOnlineNotice(OnlineNotice onlineNotice) {
        this.onlineNotice = onlineNotice;
    }

    public List<String> getPriceTags() {
        return priceTags;
    }

    public void setPriceTags(List<String> priceTags) {
        this.priceTags = priceTags;
    }

    public GoodsPopShopModel getPopShop() {
        return popShop;
    }

    public void setPopShop(GoodsPopShopModel popShop) {
        this.popShop = popShop;
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    /** Share commission of a CPS goods: the share button's title, its link and what the share earns. */
    public static class Cps implements Serializable {
        /**
         * Cps must be Serializable because GoodsDetail is, and Java serialization of a GoodsDetail
         * walks into this non-transient field; its own fixed UID versions it apart from the outer
         * class.
         */
        private static final long serialVersionUID = 1L;

        private String shareTitle;
        private String shareUrl;
        /**
         * These three are plain ints taken from the JSON; with no key present they read 0, which a
         * reader cannot tell apart from an explicit 0.
         */
        private int showGoodsBrokerage;
        private int goodsCredits;
        private int showShareUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getShowGoodsBrokerage() {
            return showGoodsBrokerage;
        }

        public void setShowGoodsBrokerage(int showGoodsBrokerage) {
            this.showGoodsBrokerage = showGoodsBrokerage;
        }

        public int getGoodsCredits() {
            return goodsCredits;
        }

        public void setGoodsCredits(int goodsCredits) {
            this.goodsCredits = goodsCredits;
        }

        public int getShowShareUrl() {
            return showShareUrl;
        }

        public void setShowShareUrl(int showShareUrl) {
            this.showShareUrl = showShareUrl;
        }
    }

    /**
     * These accessors sit after Cps but work like the others: fastjson matches keys by setter
     * name, so renaming setGoodsTags or setActivityList stops those keys from being filled.
     */
    public List<GoodsTag> getGoodsTags() {
        return goodsTags;
    }

    public void setGoodsTags(List<GoodsTag> goodsTags) {
        this.goodsTags = goodsTags;
    }

    public List<GoodsDetailActivityList> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<GoodsDetailActivityList> activityList) {
        this.activityList = activityList;
    }
}
