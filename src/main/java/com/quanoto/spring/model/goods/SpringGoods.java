/*
 * Holds one goods as plain parsed data: private fields with getter and setter pairs, a block of
 * public fields read and written directly, and two nested value types. A JSON key reaches a field
 * only when a setter or public field of the matching name exists. The class overrides the
 * item-type accessors of its QuanotoSubItem base and defaults the type to TYPE_GOODS. It derives
 * one value, isDepositGoods, from whether a depositPreSale object was parsed. The bean and both
 * nested types are Serializable with fixed UIDs, so their instances can go through Java
 * serialization.
 */
package com.quanoto.spring.model.goods;

import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.goodsdetail.model.FactoryStoreGoods;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.goodsdetail.model.GoodsTimeSalePromotions;
import com.quanoto.goodsdetail.model.NewUser;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.goodsdetail.model.MemberGood;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.GoodsDetailInterception;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.spring.model.QuanotoSubItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One goods as the goods/activity/home requests return it (parsed by fastjson through the setters
 * below), also passed between pages as a Serializable extra. The goods-detail pages read the same
 * values from GoodsDetail; this bean serves the lists, the sku layer and the older detail pages.
 */
public class SpringGoods extends QuanotoSubItem implements Serializable {
    /**
     * Changing this number makes Java deserialization of instances written with the old value fail
     * with InvalidClassException; GoodsDetail carries its own UID, so the two classes are
     * versioned separately.
     */
    private static final long serialVersionUID = 6121403658093224310L;

    /**
     * Set at construction, so every instance, a parsed GoodsDetail included, reports TYPE_GOODS
     * until setQuanotoItemType or a quanotoItemType key in the JSON changes it.
     */
    private int quanotoItemType = TYPE_GOODS;

    /**
     * goodsId is a long and stays 0 when the key is missing, so 0 cannot be told apart from an
     * absent id here.
     */
    private long goodsId;
    private String title;
    private String subTitle;
    private String slug;
    private String imgUrl;
    private List<String> imgUrlList;
    private List<String> appImgUrlList;
    /**
     * Prices parse into float, which holds about seven significant digits: 19.9 is stored as the
     * nearest float, 19.8999996..., and sums drift; stringPrice keeps a text price alongside.
     */
    private float currentPrice;
    private float originalPrice;
    private String stringPrice;
    private String priceLabel;
    /**
     * averagePriceLable keeps this spelling because fastjson derives the JSON key from the setter
     * name; respelling the setter alone means the key sent as averagePriceLable no longer fills
     * the field.
     */
    private String averagePriceLable;
    private String goodsNumLabel;
    private String customLabel;
    private String goodsStorageLabel;
    private String smallActivityLabel;
    private String smallSingleActivityLabelUrl;
    /**
     * These int fields read 0 whenever their key is absent, the same as an explicit 0 from the
     * server.
     */
    private int isAppPriceOnlyLabel;
    private int singleGoodsActivityType;
    private List<String> appActivityTitleList;
    private int actualStorageStatus;
    private int onlineStatus;
    private int isShowCart;
    private int islike;
    private long likeCount;
    private long brandId;
    /**
     * brandName and brandLogoUrl are kept exactly as parsed, so an empty string and a missing key
     * stay distinct: "" versus null.
     */
    private String brandName;
    private String brandLogoUrl;
    private int isFocus;
    private String flagUrl;
    private String source;
    private String shippingFrom;
    private int importType;
    private int freeTax;
    private String taxLabel;
    private String taxExplanation;
    private String taxInfo;
    private int commentCount;
    private int commentGoodCount;
    /**
     * The nested ExcellentComment and NewerGift objects are built through their own setters; a
     * missing object leaves the field null, so readers check before reading it.
     */
    private ExcellentComment excellentComment;
    private NewerGift newerGift;
    /**
     * Holds further SpringGoods, so parsing and Java serialization recurse into each of them, and
     * each nested goods gets its own TYPE_GOODS default.
     */
    private List<SpringGoods> recommendGoods;
    private String recommendGoodsLabel;
    private String zhengpinUrl;
    private String goodsDetailUrl;
    private String faqUrl;
    private long temaiTimeMillis;
    private int temaiType;
    /**
     * couponStr and the other List<String> fields get one entry per JSON array element, in order;
     * a JSON null element becomes a null entry.
     */
    private List<String> couponStr;
    private String couponUrl;
    private String activityShowUrl;
    private int zhengdanActivityType;
    private List<String> zhengdanRulesStr;
    private List<String> promotionTags;
    /**
     * A long array rather than a list; the getter hands out the stored array itself, so a caller
     * changing an element changes this goods.
     */
    private long[] activityIdList;
    /**
     * fastjson builds each element of these lists from the generic type of the setter's parameter;
     * with a raw List the elements would come back as JSONObject instead.
     */
    private List<GiftGoods> gifts;
    private List<SkuList> skuList;
    private List<GoodsPropertyList> skuGoodsPropertyList;
    private List<GoodsPropertyList> goodsPropertyList;
    /**
     * Keys stay strings as in the JSON object; an absent object leaves the map null rather than
     * empty.
     */
    private Map<String, GoodsXiangouMap> xiangouMap;
    /**
     * isDepositGoods reads only whether this object is non-null.
     */
    private DepositPreSale depositPreSale;
    private FactoryStoreGoods factoryStoreGoods;
    private MemberGood memberGoods;
    private Not4SaleGoodsItem not4SaleGoodsItem;
    private PunctualitySale punctualitySale;
    private SplitWarehouseStoreView splitWarehouseStoreView;
    private GoodsTimeSalePromotions timeSalePromotions;
    private String customerServiceContent;

    /**
     * This class gives setters only to showMember and isNeedCustomerService; the other public
     * fields are filled directly by fastjson or assigned by any caller without a setter.
     */
    public String priceSuffix;
    public AppGoodsDetailVipInfo appGoodsDetailVipInfo;
    public NewUser newUserView;
    public GoodsDetailBottomButton goodsDetailBottomButton;
    public GoodsDetailInterception goodsDetailInterception;
    public List<GoodsDetailInsurance> insuranceList;
    public int isNeedCustomerService;
    public boolean showMember;

    /** The user's collect state as last toggled on the page (1: collected). */
    public int mCollectStatus;

    /**
     * Overrides the base type's accessors so the value lives in this class's own field; writing it
     * changes what every later caller sees for this instance.
     */
    @Override
    public int getQuanotoItemType() {
        // Returns the field, not a constant, so a caller that reassigned the type gets that value
        // back.
        return quanotoItemType;
    }

    @Override
    public void setQuanotoItemType(int quanotoItemType) {
        this.quanotoItemType = quanotoItemType;
    }

    public long getGoodsId() {
        return goodsId;
    }

    /**
     * Setters store the value as given with no checks, so a zero or negative id is kept as it is.
     */
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The list setters keep the reference passed in, and the getters return that same list, so
     * edits made through either one are visible through both.
     */
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public List<String> getAppImgUrlList() {
        return appImgUrlList;
    }

    public void setAppImgUrlList(List<String> appImgUrlList) {
        this.appImgUrlList = appImgUrlList;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Stores the float as given; no rounding to cents happens here, so 9.999f stays 9.999f.
     */
    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getStringPrice() {
        return stringPrice;
    }

    public void setStringPrice(String stringPrice) {
        this.stringPrice = stringPrice;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public String getAveragePriceLable() {
        return averagePriceLable;
    }

    public void setAveragePriceLable(String averagePriceLable) {
        this.averagePriceLable = averagePriceLable;
    }

    public String getGoodsNumLabel() {
        return goodsNumLabel;
    }

    public void setGoodsNumLabel(String goodsNumLabel) {
        this.goodsNumLabel = goodsNumLabel;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public String getGoodsStorageLabel() {
        return goodsStorageLabel;
    }

    public void setGoodsStorageLabel(String goodsStorageLabel) {
        this.goodsStorageLabel = goodsStorageLabel;
    }

    public String getSmallActivityLabel() {
        return smallActivityLabel;
    }

    public void setSmallActivityLabel(String smallActivityLabel) {
        this.smallActivityLabel = smallActivityLabel;
    }

    public String getSmallSingleActivityLabelUrl() {
        return smallSingleActivityLabelUrl;
    }

    public void setSmallSingleActivityLabelUrl(String smallSingleActivityLabelUrl) {
        this.smallSingleActivityLabelUrl = smallSingleActivityLabelUrl;
    }

    public int getIsAppPriceOnlyLabel() {
        return isAppPriceOnlyLabel;
    }

    public void setIsAppPriceOnlyLabel(int isAppPriceOnlyLabel) {
        this.isAppPriceOnlyLabel = isAppPriceOnlyLabel;
    }

    public int getSingleGoodsActivityType() {
        return singleGoodsActivityType;
    }

    public void setSingleGoodsActivityType(int singleGoodsActivityType) {
        this.singleGoodsActivityType = singleGoodsActivityType;
    }

    public List<String> getAppActivityTitleList() {
        return appActivityTitleList;
    }

    public void setAppActivityTitleList(List<String> appActivityTitleList) {
        this.appActivityTitleList = appActivityTitleList;
    }

    public int getActualStorageStatus() {
        return actualStorageStatus;
    }

    public void setActualStorageStatus(int actualStorageStatus) {
        this.actualStorageStatus = actualStorageStatus;
    }

    /**
     * onlineStatus and actualStorageStatus are raw ints from the JSON; this class gives their
     * values no meaning and checks no range.
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * isShowCart is an int with an is prefix, so fastjson fills it through setIsShowCart from the
     * key isShowCart.
     */
    public int getIsShowCart() {
        return isShowCart;
    }

    public void setIsShowCart(int isShowCart) {
        this.isShowCart = isShowCart;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getShippingFrom() {
        return shippingFrom;
    }

    public void setShippingFrom(String shippingFrom) {
        this.shippingFrom = shippingFrom;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public int getFreeTax() {
        return freeTax;
    }

    public void setFreeTax(int freeTax) {
        this.freeTax = freeTax;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    public String getTaxExplanation() {
        return taxExplanation;
    }

    public void setTaxExplanation(String taxExplanation) {
        this.taxExplanation = taxExplanation;
    }

    public String getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(String taxInfo) {
        this.taxInfo = taxInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentGoodCount() {
        return commentGoodCount;
    }

    public void setCommentGoodCount(int commentGoodCount) {
        this.commentGoodCount = commentGoodCount;
    }

    /**
     * Returns the nested object itself, so changes to its fields alter this goods.
     */
    public ExcellentComment getExcellentComment() {
        return excellentComment;
    }

    public void setExcellentComment(ExcellentComment excellentComment) {
        this.excellentComment = excellentComment;
    }

    public NewerGift getNewerGift() {
        return newerGift;
    }

    public void setNewerGift(NewerGift newerGift) {
        this.newerGift = newerGift;
    }

    public List<SpringGoods> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<SpringGoods> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    public String getRecommendGoodsLabel() {
        return recommendGoodsLabel;
    }

    public void setRecommendGoodsLabel(String recommendGoodsLabel) {
        this.recommendGoodsLabel = recommendGoodsLabel;
    }

    public String getZhengpinUrl() {
        return zhengpinUrl;
    }

    public void setZhengpinUrl(String zhengpinUrl) {
        this.zhengpinUrl = zhengpinUrl;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    /**
     * Held as a long, so values beyond the int range, such as 3000000000, fit without overflow.
     */
    public long getTemaiTimeMillis() {
        return temaiTimeMillis;
    }

    public void setTemaiTimeMillis(long temaiTimeMillis) {
        this.temaiTimeMillis = temaiTimeMillis;
    }

    public int getTemaiType() {
        return temaiType;
    }

    public void setTemaiType(int temaiType) {
        this.temaiType = temaiType;
    }

    public List<String> getCouponStr() {
        return couponStr;
    }

    public void setCouponStr(List<String> couponStr) {
        this.couponStr = couponStr;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getActivityShowUrl() {
        return activityShowUrl;
    }

    public void setActivityShowUrl(String activityShowUrl) {
        this.activityShowUrl = activityShowUrl;
    }

    public int getZhengdanActivityType() {
        return zhengdanActivityType;
    }

    public void setZhengdanActivityType(int zhengdanActivityType) {
        this.zhengdanActivityType = zhengdanActivityType;
    }

    public List<String> getZhengdanRulesStr() {
        return zhengdanRulesStr;
    }

    public void setZhengdanRulesStr(List<String> zhengdanRulesStr) {
        this.zhengdanRulesStr = zhengdanRulesStr;
    }

    public List<String> getPromotionTags() {
        return promotionTags;
    }

    public void setPromotionTags(List<String> promotionTags) {
        this.promotionTags = promotionTags;
    }

    public long[] getActivityIdList() {
        return activityIdList;
    }

    /**
     * null is accepted here, and getActivityIdList then returns null, not an empty array.
     */
    public void setActivityIdList(long[] activityIdList) {
        this.activityIdList = activityIdList;
    }

    public List<GiftGoods> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftGoods> gifts) {
        this.gifts = gifts;
    }

    /**
     * skuList is stored as given: an empty JSON array yields an empty list, and a missing key
     * leaves null.
     */
    public List<SkuList> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuList> skuList) {
        this.skuList = skuList;
    }

    public List<GoodsPropertyList> getSkuGoodsPropertyList() {
        return skuGoodsPropertyList;
    }

    public void setSkuGoodsPropertyList(List<GoodsPropertyList> skuGoodsPropertyList) {
        this.skuGoodsPropertyList = skuGoodsPropertyList;
    }

    public List<GoodsPropertyList> getGoodsPropertyList() {
        return goodsPropertyList;
    }

    public void setGoodsPropertyList(List<GoodsPropertyList> goodsPropertyList) {
        this.goodsPropertyList = goodsPropertyList;
    }

    public Map<String, GoodsXiangouMap> getXiangouMap() {
        return xiangouMap;
    }

    /**
     * The map is stored as passed, so callers adding entries through the getter change this goods'
     * own map.
     */
    public void setXiangouMap(Map<String, GoodsXiangouMap> xiangouMap) {
        this.xiangouMap = xiangouMap;
    }

    public DepositPreSale getDepositPreSale() {
        return depositPreSale;
    }

    public void setDepositPreSale(DepositPreSale depositPreSale) {
        this.depositPreSale = depositPreSale;
    }

    public FactoryStoreGoods getFactoryStoreGoods() {
        return factoryStoreGoods;
    }

    public void setFactoryStoreGoods(FactoryStoreGoods factoryStoreGoods) {
        this.factoryStoreGoods = factoryStoreGoods;
    }

    public MemberGood getMemberGoods() {
        return memberGoods;
    }

    public void setMemberGoods(MemberGood memberGoods) {
        this.memberGoods = memberGoods;
    }

    public Not4SaleGoodsItem getNot4SaleGoodsItem() {
        return not4SaleGoodsItem;
    }

    public void setNot4SaleGoodsItem(Not4SaleGoodsItem not4SaleGoodsItem) {
        this.not4SaleGoodsItem = not4SaleGoodsItem;
    }

    public PunctualitySale getPunctualitySale() {
        return punctualitySale;
    }

    public void setPunctualitySale(PunctualitySale punctualitySale) {
        this.punctualitySale = punctualitySale;
    }

    public SplitWarehouseStoreView getSplitWarehouseStoreView() {
        return splitWarehouseStoreView;
    }

    public void setSplitWarehouseStoreView(SplitWarehouseStoreView splitWarehouseStoreView) {
        this.splitWarehouseStoreView = splitWarehouseStoreView;
    }

    public GoodsTimeSalePromotions getTimeSalePromotions() {
        return timeSalePromotions;
    }

    public void setTimeSalePromotions(GoodsTimeSalePromotions timeSalePromotions) {
        this.timeSalePromotions = timeSalePromotions;
    }

    public String getCustomerServiceContent() {
        return customerServiceContent;
    }

    /**
     * customerServiceContent is kept as parsed, with no trimming.
     */
    public void setCustomerServiceContent(String customerServiceContent) {
        this.customerServiceContent = customerServiceContent;
    }

    /** Whether the page shows the member price block. */
    public boolean isShowMember() {
        // Reads the public field showMember, which has a matching setter below; with no key in the
        // JSON it stays false.
        return showMember;
    }

    public void setShowMember(boolean showMember) {
        this.showMember = showMember;
    }

    /** 1: the goods page offers the customer-service entry. */
    public int isNeedCustomerService() {
        // Returns an int despite its is prefix, so callers compare the value, and an absent key
        // leaves 0.
        return isNeedCustomerService;
    }

    public void setIsNeedCustomerService(int isNeedCustomerService) {
        this.isNeedCustomerService = isNeedCustomerService;
    }

    /**
     * Worked out on each call rather than stored: any parsed depositPreSale object, even one with
     * every field empty, makes this true; with no such key the field stays null and this returns
     * false.
     */
    public boolean isDepositGoods() {
        return depositPreSale != null;
    }

    /** The best-rated comment shown on the older detail page. */
    public static class ExcellentComment implements Serializable {
        /**
         * The nested types keep their own fixed UIDs, so each is versioned apart from SpringGoods;
         * createTime is a long and reads 0 when absent.
         */
        private static final long serialVersionUID = -2719356473810266845L;
        private String accountShow;
        private long createTime;
        private String commentContent;
        /**
         * commentPoint is stored as sent, and no range is enforced here.
         */
        private int commentPoint;

        public String getAccountShow() { return accountShow; }
        public void setAccountShow(String accountShow) { this.accountShow = accountShow; }
        public long getCreateTime() { return createTime; }
        public void setCreateTime(long createTime) { this.createTime = createTime; }
        public String getCommentContent() { return commentContent; }
        public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
        public int getCommentPoint() { return commentPoint; }
        public void setCommentPoint(int commentPoint) { this.commentPoint = commentPoint; }
    }

    /** A new-user gift: isNewerGift 1 turns the buy button into the gift link. */
    public static class NewerGift implements Serializable {
        private static final long serialVersionUID = 4418206071374516692L;
        /**
         * isNewerGift is an int, not a boolean; an absent key reads 0, while newerGiftUrl and
         * newerGiftButton stay null.
         */
        private int isNewerGift;
        private String newerGiftUrl;
        private String newerGiftButton;

        /**
         * These one-line accessors work exactly like the longer ones above: plain reads and writes
         * with no checks.
         */
        public int getIsNewerGift() { return isNewerGift; }
        public void setIsNewerGift(int isNewerGift) { this.isNewerGift = isNewerGift; }
        public String getNewerGiftUrl() { return newerGiftUrl; }
        public void setNewerGiftUrl(String newerGiftUrl) { this.newerGiftUrl = newerGiftUrl; }
        public String getNewerGiftButton() { return newerGiftButton; }
        public void setNewerGiftButton(String newerGiftButton) { this.newerGiftButton = newerGiftButton; }
    }
}
