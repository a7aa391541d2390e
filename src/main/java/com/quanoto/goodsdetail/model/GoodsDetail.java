/*
 * Holds one goods' detail data as a flat set of fields grouped by page area, plus a few load flags
 * the loader sets itself. The object fields stay null unless filled, and the predicate methods
 * turn that into display choices: a block counts as present when its object is non-null, and each
 * switchInfo toggle reads as false when switchInfo is absent. The getters and the few setters work
 * on the very same fields as direct access, so both styles of page share one state. Java
 * serialization can write and read instances back, dropping the transient load flags.
 */
package com.quanoto.goodsdetail.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.coupon.model.AllowanceInfo;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.goodsdetail.model.MemberGood;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.model.GoodsXiangouMap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The goods-detail data model, parsed from the detail request's json. Fields are public (the newer
 * pages read them directly); the older pages read the same values through the getters below.
 */
public class GoodsDetail implements Serializable {
    /**
     * Fixed so that objects written by Java serialization read back across builds that keep a
     * compatible field layout; changing it makes earlier serialized copies fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3087512253147617740L;

    // ---- base info ----
    public long goodsId;
    public String title;
    public String subTitle;
    public String introduce;
    public String imgUrl;
    public List<String> bannerImgUrlList;
    public String goodsNumLabel;
    public long brandId;
    public long categoryId;
    /**
     * Boxed Long, so unlike the primitive ids around it, it defaults to null rather than 0, and a
     * reader must check it before unboxing.
     */
    public Long businessLabel;
    public int importType;
    /** 1: on sale. */
    public int onlineStatus;
    /** 1: the user has collected the goods. */
    public int islike;
    public boolean isLIKE425;
    public LikeModel likeView;
    public int isShowCart;
    public boolean selfGoods;
    public boolean selfSaleFlag;
    public String redirectUrl;
    public String recReason;
    public String goodsDetailUrl;
    public String faqLabel;
    public String faqUrl;
    public String warehouse;
    public long delayRefreshMs;
    /**
     * Kept as a raw fastjson JSONObject, so its keys are read by name where it is used rather than
     * bound to a typed class; vipFirstOrderView is held the same way.
     */
    public JSONObject dx;
    public List<DeleteDx> deleteDxList;
    public SwitchInfo switchInfo;
    public UrlConfigItem urlConfig;
    public GoodsDetailScm goodsDetailScm;
    /**
     * Same type as goodsDetailScm but a separate object, so either one can be null while the other
     * is set.
     */
    public GoodsDetailScm staticScm;
    public GoodsMessage goodsMessage;
    public GoodsAlert alert;
    public boolean showQualityAlert;
    public int popWindowSwitch;
    public int rankTabFirst;
    public int showQuanotoAnswersGuide;
    public GoodsDetailEntryView goodsDetailEntryView;

    // ---- price ----
    public float currentPrice;
    /**
     * Both prices are binary floats, so decimal amounts such as 19.9 are held only approximately;
     * nothing in this class derives stringPrice or stringOriginPrice from them.
     */
    public float originalPrice;
    public String stringPrice;
    public String stringOriginPrice;
    public String averagePriceLable;
    public String commonPricePrefix;
    public String priceSuffix;
    public String pricePrefixIcon;
    public String couponText;
    public String blackCardCouponText;
    public PriceView firstOrderPrice;
    public PriceView discountPrice;
    public PriceView blackCardPrice;
    public PriceView blackCardDiscountPrice;
    public JSONObject vipFirstOrderView;
    public String goodsExt;
    public String goodsExtVipFirstOrder;
    public List<String> priceTags;
    public List<String> promotionTags;
    public String promotion;
    public String promotionUrl;
    public GoodsPromotion promotionModule;
    public List<String> couponStr;
    public AllowanceInfo allowanceInfo;
    public CouponAreaModuleDTO couponAreaModuleDTO;
    public AppPromotionBeltView appPromotionBeltView;
    public PromotionSlipView promotionSlipView;
    public HuabeiPromotion huabeiPromotion;
    public BaitiaoPromotion baitiaoPromotion;
    public GoodsHuabeiInfo huaBeiModuleView;
    public Tax goodsTaxInfo;
    public DailyParityView dailyParityView;

    // ---- member / new user ----
    public AppGoodsDetailVipInfo appGoodsDetailVipInfo;
    public MemberPriceView memberPriceView;
    public NewUser newUserView;
    /** The goods is sold to members only. */
    public boolean memberGoods;
    /**
     * Private, unlike its neighbours, and reached only through getMemberGoods and setMemberGoods;
     * it is a separate object from the memberGoods flag above, and neither is derived from the
     * other.
     */
    private MemberGood memberGood;

    // ---- sale modes ----
    public DepositPreSale depositPreSale;
    public GoodsDepositRelatedModel goodsDepositRelatedView;
    public GoodsForeshowPrice goodsForeshowPrice;
    public PunctualitySale punctualitySale;
    public AppLimitedTimePurchaseInfo appLimitedTimePurchaseInfo;
    public GoodsTimeSalePromotions timeSalePromotions;
    public TimingSaleSubscribeView timingSaleSubscribeView;
    public GoodsAppointmentDTO goodsAppointmentDTO;
    public String preSaleRemindStr;
    public Not4SaleGoodsItem not4SaleGoodsItem;
    public SplitWarehouseStoreView splitWarehouseStoreView;
    public AppGoodsAboveAmountLimitDescription aboveAmountLimitDesc;
    public GoodsGroupBuyEntrance groupBuyEntrance;
    public GroupBuyBottomStripView groupBuyBottomStripView;

    // ---- sku ----
    public List<SkuList> skuList;
    public List<GoodsPropertyList> skuGoodsPropertyList;
    /**
     * Keyed by String; getXiangouMap returns this map itself, while blackCardXiangouMap has no
     * getter and is read only as a public field.
     */
    public Map<String, GoodsXiangouMap> xiangouMap;
    public Map<String, GoodsXiangouMap> blackCardXiangouMap;
    public List<GoodsDetailInsurance> insuranceList;
    public List<GiftGoods> gifts;
    public OrderExtraInfo orderExtraInfo;
    public GoodsDetailInterception goodsDetailInterception;
    /**
     * getActivityIdList hands out this array itself, so writes into it by a caller change the
     * model.
     */
    public long[] activityIdList;
    public List<VirtualGoodsView> virtualGoodsList;
    public GoodsColorSelection colorSelection;
    /**
     * Raw switch for the color card; showColorCard() counts only the value 1 as on, and only when
     * colorSelection is also present.
     */
    public int showColorCard;

    // ---- shop / brand ----
    public FactoryStoreGoods factoryStoreGoods;
    public GoodsPopShopModel popShop;
    public BrandShop brandShop;
    public GoodsBrand brand;

    // ---- blocks ----
    public GoodsDelivery delivery;
    /**
     * An int switch, while showDeliveryDesc below is a boolean; getShowDelivery returns this raw
     * value without looking at delivery.
     */
    public int showDelivery;
    public boolean showDeliveryDesc;
    public GoodsIllustrate illustrate;
    public GoodsNoWorryInfo goodsNoWorryInfo;
    public SaleInformation saleInformation;
    public OnlineNotice onlineNotice;
    public List<GoodsTag> goodsTags;
    public List<GoodsTitleTag> goodsTitleTagList;
    public GoodsDetailKeyPropertyInfo keyPropertyInfo;
    public GoodsDetailCommunityContent communityContent;
    public List<GoodsMixedBaseInfoItem> mixedBaseInfoList;
    public GoodsDetailTip selmeFen;
    public MainPictureButton mainPictureBottomLeftButton;
    /** 1 when the banner shows the goods' ranking icon (goodsRankingIconUrl, opening goodsRankingUrl). */
    public int showGoodsRankingIcon;
    public String goodsRankingIconUrl;
    public String goodsRankingUrl;
    public CommentBarrage commentBarrage;
    public GoodsDetailBottomButton goodsDetailBottomButton;
    public BottomPurchaseBarView bottomPurchaseBarView;

    // ---- bottom bar / customer service / add-cart recommend ----
    public int isNeedCustomerService;
    public String customerServiceContent;
    public String customerServiceIcon;
    public int customerServiceGroupId;
    public boolean customerServiceSkipRobot;
    public boolean showAddCartRecommend;
    public int addCartRecommendTimes;
    public boolean closeAddCartRecommendInTime;

    // ---- load state (set by the data manager, not by the server) ----
    public transient boolean mDataFromCache;
    /**
     * The transient keyword makes Java serialization skip these five flags, so a deserialized copy
     * reads them all as false until they are set again.
     */
    public transient boolean mStaticDataLoaded;
    public transient boolean mDynamicDataLoaded;
    public transient boolean mDynamicPreCacheLoaded;
    public transient boolean mDynamicPreNoCacheLoaded;

    // ---- derived states ----

    public boolean isFactoryGoods() {
        // Only presence is checked, so an empty FactoryStoreGoods still counts as factory goods;
        // isDepositGoods and isGoodsAppointment follow the same rule.
        return factoryStoreGoods != null;
    }

    public boolean isDepositGoods() {
        return depositPreSale != null;
    }

    public boolean isTimeSale() {
        // Either source is enough: for example, timeSalePromotions present with
        // appLimitedTimePurchaseInfo null still gives true, whatever canBuy or the times inside
        // hold.
        return appLimitedTimePurchaseInfo != null || timeSalePromotions != null;
    }

    public boolean isGoodsAppointment() {
        return goodsAppointmentDTO != null;
    }

    /** Member price info to show: the vip info or the member price view. */
    public boolean hasMemberInfo() {
        // Broader than showMember: with memberPriceView set and appGoodsDetailVipInfo null, this
        // is true while showMember is false.
        return appGoodsDetailVipInfo != null || memberPriceView != null;
    }

    /** The price block shows the member price. */
    public boolean showMember() {
        // Needs both the vip info and its layout; vip info with a null vipLayoutInfo gives false.
        return appGoodsDetailVipInfo != null && appGoodsDetailVipInfo.vipLayoutInfo != null;
    }

    /** The price block shows the new-user price. */
    public boolean showNewUser() {
        return newUserView != null;
    }

    public boolean isBlackCard() {
        // Keyed on blackCardPrice alone; blackCardDiscountPrice, blackCardCouponText and
        // blackCardXiangouMap play no part.
        return blackCardPrice != null;
    }

    public boolean showColorCard() {
        // Both conditions are needed: a flag of 1 with a null colorSelection gives false, and so
        // does any other flag value such as 0 or 2.
        return showColorCard == 1 && colorSelection != null;
    }

    public boolean bottomBuyViewIsCycle() {
        // Each switchInfo toggle from here down reads the matching SwitchInfo flag and falls back
        // to false when switchInfo itself is null, so a missing switch block turns every toggle
        // off.
        return switchInfo != null && switchInfo.bottomBuyViewIsCycle;
    }

    public boolean mixFor420() {
        return switchInfo != null && switchInfo.mixFor420;
    }

    public boolean newBrandShopSwitch() {
        return switchInfo != null && switchInfo.newBrandShopSwitch;
    }

    public boolean priorityDisplay() {
        return switchInfo != null && switchInfo.priorityDisplay;
    }

    public boolean shopAndCommentPriority() {
        return switchInfo != null && switchInfo.shopAndCommentPriority;
    }

    public boolean needShowBottomFootprint() {
        return switchInfo != null && switchInfo.showBottomFootprint;
    }

    public boolean needShowBottomGroup() {
        // Either group-buy object is enough; unlike the toggles above, this does not look at
        // switchInfo.
        return groupBuyBottomStripView != null || groupBuyEntrance != null;
    }

    public boolean needShowBottomMember() {
        // The && chain checks each level left to right and stops at the first null, so nothing
        // dereferences a missing vipLayoutInfo or bubbleInfo.
        return appGoodsDetailVipInfo != null && appGoodsDetailVipInfo.vipLayoutInfo != null
                && appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo != null;
    }

    public boolean canGetBottomMemberOpenUrl() {
        // Calling needShowBottomMember first ensures that the vip info, layout and bubble are all
        // non-null before bubbleOpenCardUrl is read; only a null url is rejected, so an empty one
        // still returns true.
        return needShowBottomMember() && appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardUrl != null;
    }

    // ---- getters used by the older pages ----

    public long getGoodsId() { return goodsId; }
    /**
     * Each getter returns the field's current value or the same object reference, not a copy, so
     * older and newer pages see one state, and a list changed by a caller is changed here too.
     */
    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getIntroduce() { return introduce; }
    public String getImgUrl() { return imgUrl; }
    public List<String> getBannerImgUrlList() { return bannerImgUrlList; }
    public String getGoodsNumLabel() { return goodsNumLabel; }
    public long getBrandId() { return brandId; }
    public int getImportType() { return importType; }
    public int getOnlineStatus() { return onlineStatus; }
    public int getIslike() { return islike; }
    /**
     * Writes the same field that the public islike exposes, so a collect toggle made through
     * either path is seen by both.
     */
    public void setIslike(int islike) { this.islike = islike; }
    public String getRecReason() { return recReason; }
    public String getGoodsDetailUrl() { return goodsDetailUrl; }
    public String getFaqLabel() { return faqLabel; }
    public String getFaqUrl() { return faqUrl; }
    public String getWarehouse() { return warehouse; }
    public GoodsMessage getGoodsMessage() { return goodsMessage; }
    public GoodsAlert getAlert() { return alert; }
    public int getPopWindowSwitch() { return popWindowSwitch; }
    public int getRankTabFirst() { return rankTabFirst; }
    public int getShowQuanotoAnswersGuide() { return showQuanotoAnswersGuide; }
    public GoodsDetailEntryView getGoodsDetailEntryView() { return goodsDetailEntryView; }
    public void setGoodsDetailEntryView(GoodsDetailEntryView goodsDetailEntryView) { this.goodsDetailEntryView = goodsDetailEntryView; }
    public float getCurrentPrice() { return currentPrice; }
    public float getOriginalPrice() { return originalPrice; }
    public String getStringPrice() { return stringPrice; }
    public String getAveragePriceLable() { return averagePriceLable; }
    public List<String> getPriceTags() { return priceTags; }
    public List<String> getPromotionTags() { return promotionTags; }
    public String getPromotion() { return promotion; }
    public String getPromotionUrl() { return promotionUrl; }
    public GoodsPromotion getPromotionModule() { return promotionModule; }
    public List<String> getCouponStr() { return couponStr; }
    /**
     * Returns the private memberGood object, not the memberGoods boolean.
     */
    public MemberGood getMemberGoods() { return memberGood; }
    public void setMemberGoods(MemberGood memberGood) { this.memberGood = memberGood; }
    public DepositPreSale getDepositPreSale() { return depositPreSale; }
    public GoodsForeshowPrice getGoodsForeshowPrice() { return goodsForeshowPrice; }
    public PunctualitySale getPunctualitySale() { return punctualitySale; }
    public GoodsTimeSalePromotions getTimeSalePromotions() { return timeSalePromotions; }
    public Not4SaleGoodsItem getNot4SaleGoodsItem() { return not4SaleGoodsItem; }
    public SplitWarehouseStoreView getSplitWarehouseStoreView() { return splitWarehouseStoreView; }
    public List<SkuList> getSkuList() { return skuList; }
    public List<GoodsPropertyList> getSkuGoodsPropertyList() { return skuGoodsPropertyList; }
    public Map<String, GoodsXiangouMap> getXiangouMap() { return xiangouMap; }
    public List<GiftGoods> getGifts() { return gifts; }
    public long[] getActivityIdList() { return activityIdList; }
    public List<VirtualGoodsView> getVirtualGoodsList() { return virtualGoodsList; }
    public GoodsColorSelection getColorSelection() { return colorSelection; }
    /**
     * Returns the raw int; the showColorCard() method gives the checked result.
     */
    public int getShowColorCard() { return showColorCard; }
    public FactoryStoreGoods getFactoryStoreGoods() { return factoryStoreGoods; }
    public GoodsPopShopModel getPopShop() { return popShop; }
    public GoodsDelivery getDelivery() { return delivery; }
    public void setDelivery(GoodsDelivery delivery) { this.delivery = delivery; }
    public int getShowDelivery() { return showDelivery; }
    public GoodsIllustrate getIllustrate() { return illustrate; }
    public SaleInformation getSaleInformation() { return saleInformation; }
    public OnlineNotice getOnlineNotice() { return onlineNotice; }
    public List<GoodsTag> getGoodsTags() { return goodsTags; }
    public List<GoodsTitleTag> getGoodsTitleTagList() { return goodsTitleTagList; }
    public GoodsDetailTip getSelmeFen() { return selmeFen; }
    /**
     * Reads mainPictureBottomLeftButton, although its name ends in Tag.
     */
    public MainPictureButton getMainPictureBottomLeftTag() { return mainPictureBottomLeftButton; }
    public CommentBarrage getCommentBarrage() { return commentBarrage; }
    /**
     * Returns the stored int rather than a boolean, so callers compare it to a value themselves.
     */
    public int isNeedCustomerService() { return isNeedCustomerService; }
    public String getCustomerServiceContent() { return customerServiceContent; }
}
