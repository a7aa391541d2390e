/*
 * Holds the display data for one goods entry in a list: its identity, titles, prices as floats and
 * as preformatted strings, labels and badges, stock status, and nested value types for similar
 * goods, benefit points, attribute pairs, VIP pricing, colour SKUs and promotion icons. Some
 * fields are public and are read and written directly, while others are private behind getters and
 * setters, so one value may be reachable only one way. A few getters derive their result: the
 * goods id falls back to id, the benefit point falls back to the activity tag, and both titles
 * turn null into an empty string. Setting the rank image also writes the top-left image URL, so
 * the order of those two setter calls decides which top-left image is kept. No state is shared
 * beyond each instance's own fields.
 */
package com.quanoto.modules.brick.goods.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.main.model.spring.SpringItem;

import app.util.StringHelper;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * Data model for one goods entry in brick lists. Most members are plain fields with getters and
 * setters; the accessors with logic are getGoodsId, getBenefitPoint, getTitle,
 * getShortTitleForBrand, setRankImageUrl and the quanotoType pair.
 */
public class ListSingleGoods implements BaseItem, SpringItem {
    /**
     * Fixed serialization ID. If instances go through Java serialization, changing this value
     * stops earlier serialized forms from being read back.
     */
    private static final long serialVersionUID = -3438780275458197898L;
    /**
     * Secondary identifier. getGoodsId returns this value whenever goodsId is still 0, so it
     * stands in as the goods id for sources that only fill this field.
     */
    private long id;
    /**
     * Primary goods identifier. The default of 0 means "not set", and in that case getGoodsId
     * falls back to id.
     */
    private long goodsId;
    private String title;
    private String shortTitleForBrand;
    private String introduce;
    private String imgUrl;
    private List<String> appImgUrlList;
    /**
     * From here on, the public String fields have no accessors in this class, so callers read and
     * write them directly.
     */
    public String leftFirstActivityTag;
    public String leftSecondActivityTag;
    public String currentPriceDescription;
    public String quanotoPriceLabel;
    public String personalLabel;
    public String originalPriceHide;
    public String currentPriceHide;
    /**
     * Numeric current price. The display text is held separately in stringCurrentPrice and
     * currentPriceFormat, and nothing in this class derives one from the other.
     */
    private float currentPrice;
    private float originalPrice;
    /**
     * The priceLabel field has no getter or setter in this class.
     */
    private String priceLabel;

    /**
     * Similar-goods payload attached to an entry. It is Serializable and a ListItem, and it can
     * itself hold full ListSingleGoods objects.
     */
    public static class SimilarData implements Serializable, ListItem {
        private static final long serialVersionUID = -4779072958868961157L;

        public String scmInfo;
        public String position;
        public long goodsId;
        /**
         * Holds instances of the enclosing class, so one goods entry can carry a nested list of
         * other entries, each of which may carry its own similarData.
         */
        public List<ListSingleGoods> similarGoodsList;
        public String srId;
        public String query;
        /**
         * Ids of goods on the current page, kept as boxed Longs. Elements can therefore be null,
         * and comparing them needs equals rather than ==.
         */
        public List<Long> currentPageGoodsIdList;
    }

    public SimilarData similarData;
    public boolean showSimilarIcon;
    public boolean showSimilarText;

    /**
     * One benefit point shown on a goods card; the list of these is held in benefitPointVos.
     * benefitPointStr and type are public and also have accessors, while the other fields are
     * reachable only through their getters and setters.
     */
    public static class BenefitPointVo implements Serializable {
        private static final long serialVersionUID = 7126516064135759457L;

        private String iconUrl;//图标icon

        public String benefitPointStr;//具体露出的礼遇点文字

        private String benefitPointImgUrl;//礼遇点Image

        private String benefitPointStrColor;//礼遇点文字颜色

        /**
         * Plain int that starts at 0 when unset. Only the values listed in the comment are
         * described, so 0 or any other value has no stated meaning here.
         */
        private int styleType;//样式类型 1:露出icon+文字（临床样式）2:露出icon（经典样式）

        private String prefix;//轮播文字前部分

        private String borderColor;//边框颜色

        /**
         * Public, yet it also has getType and setType below. Direct writes and setter writes reach
         * the same field.
         */
        public int type;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBenefitPointStr() {
            return benefitPointStr;
        }

        public String getBenefitPointImgUrl() {
            return benefitPointImgUrl;
        }

        public String getBenefitPointStrColor() {
            return benefitPointStrColor;
        }

        public int getStyleType() {
            return styleType;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public int getType() {
            return type;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setBenefitPointStr(String benefitPointStr) {
            this.benefitPointStr = benefitPointStr;
        }

        public void setBenefitPointImgUrl(String benefitPointImgUrl) {
            this.benefitPointImgUrl = benefitPointImgUrl;
        }

        public void setBenefitPointStrColor(String benefitPointStrColor) {
            this.benefitPointStrColor = benefitPointStrColor;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * 新增礼遇点
     */
    public List<BenefitPointVo> benefitPointVos;

    /**
     * The price and benefit strings in this group are ready-made display text with no numeric
     * counterpart computed here.
     */
    public String groupBuyPriceStr;    //囤货价
    public String lowerRightCornerLabel;
    public String discountBenefitStr;   //省钱（礼金账户-省钱）
    public String memberPriceStr;

    /**
     * Name and value pair; it is the element type of attributeNVList, which is declared near the
     * end of the class.
     */
    public static class PropertyNameValuePair implements Serializable {
        private static final long serialVersionUID = 4304959091281152769L;
        public String propertyName;
        public String propertyValue;
    }

    /**
     * Marked transient, so if an instance goes through Java serialization this field is not
     * written and comes back null. Any preformatted or styled price text must then be rebuilt.
     */
    public transient CharSequence currentPriceFormat;

    public VipPriceShowInfo vipPriceShowInfo;

    /**
     * VIP price display options. Nothing in this class reads these flags; they are passed through
     * to whatever renders the card.
     */
    public static class VipPriceShowInfo implements Serializable {
        private static final long serialVersionUID = -4237574443554040597L;

        public String expectSaveText;
        public String freeGroupText;
        /**
         * Defaults to false when absent.
         */
        public boolean showLinePrice;
        /**
         * 背景显示
         * 0：不显示背景 ；1：显示淡紫色背景
         */
        public int bgShowControl;
    }


    private String stringPrice;
    private String stringCurrentPrice;
    private String stringOriginalPrice;
    /**
     * Public counter starting at 0. No logic here updates it.
     */
    public int beforeCount;
    public boolean fromRecGoods;
    /**
     * Boxed Integer starting at -1 rather than null. It can still be set to null, so unboxing it,
     * for example with newUserPriceType == 1, throws NullPointerException in that case. Check for
     * null first.
     */
    public Integer newUserPriceType = -1;
    public boolean newUser;

    /**
     * Starts at -1 instead of 0, so getStyleType returns -1 until setStyleType is called. It is
     * protected, so subclasses in the same hierarchy can write it directly.
     */
    protected int styleType = -1;
    public boolean tasteNew;
    public int titleLabelType;

    private String shopUrl;
    private int self;
    private float memberExclusivePrice;
    /**
     * Stored as an int flag, not a boolean. Only the value noted in the comment is described, and
     * getPriceHidden returns the raw number.
     */
    private int priceHidden;  //1：隐藏价格
    private String stringMemberCurrentPrice;
    private String memberExclusivePriceTagUrl;
    private String memberExclusivePriceTagUrlSmall;
    private String singleBenefitPoint;
    /**
     * First choice of getBenefitPoint, which returns it whenever StringHelper.isEmptyChars reports
     * it as not empty.
     */
    private String benefitPoint; //商品的利益点
    /**
     * getBenefitPoint does not read this flag. Callers must check getHideBenefitPoint themselves
     * before showing the benefit point.
     */
    private boolean hideBenefitPoint;  //强制隐藏传true
    /**
     * Fallback of getBenefitPoint, used only when benefitPoint is empty and this value is not.
     */
    private String activityTag;//活动标签
    private String smallActivityLabel;
    private String smallSingleActivityLabelUrl;
    private String advertClickUrl;
    private String customLabel;

    private int showColorCard; //1：显示颜色卡片
    private List<String> colorCardList;//facade扩展字段
    private boolean hasMoreColorCard;//facade扩展字段
    private String colorDesc;
    private int islike;
    private ForeNoticePriceInfo foreNoticePriceInfo;
    private int specialGoodsType;
    /**
     * Written only together with upleftImgUrl through setRankImageUrl.
     */
    private String rankImageUrl;
    private int onlineStatus;
    private String goodsNumLabel;
    private String purchaseRoute;
    private boolean hasLiveTag;
    private String floatingLayerImg; //handler该字段显示在图片上的海购标签
    private int upLeftType;  //1:显示左上角标签 2：显示右上角标签
    /**
     * Also overwritten by setRankImageUrl. setUpLeftType is never called as part of that, so the
     * type must be set separately.
     */
    private String upleftImgUrl;  //upLeftType为1时，显示该字段标识的标签
    private List<String> imgUrlList;
    private int propertyShowType;
    private String flagUrl;
    private DirectlyBelowTag directlyBelowTag;
    private String singleUpLeftTag;  // 左上角文字标签
    private String singleUpleftImgUrl;   // 左上角图片
    private int actualStorageStatus;// 商品基础库存状态
    private String storeStatusDesc; // 商品库存状态描述
    /**
     * Starts at 1, unlike the other int fields, so a goods entry with no stock data reads as
     * status 1 from getStoreStatus.
     */
    private int storeStatus = 1;// 类似供应链sku的库存状态，默认1正常
    public String scmInfo;
    public int assembleGoodsStyle;
    private String assembleGoodsHasMoreInfo;
    /**
     * Starts at 0 and is reached only through getQuanotoType and setQuanotoType.
     */
    protected int springType = 0;
    private String advanceBuyImg;
    private String averagePriceColor;
    private String averagePriceLable;
    private long brandId;
    private String brandCountryName;
    /**
     * Boxed and left null when never set, so unboxing it without a check throws
     * NullPointerException.
     */
    public Integer brandCountryShowType;
    private String collectionTag;  //图片上方的收藏标签
    public String brandShopEntranceUrl; // 跳转品牌馆单品页url
    public String brandShopEntranceName; // 品牌馆单品页文案
    private String recReason; //推荐理由
    private boolean hasVideoDetail; //是否包含视频
    private boolean hasVideoDetaill;
    public boolean showWaterFallStyle;
    private float productgrade; //商品评分
    private int commentCount;
    private String commentNumStr;

    public String utScm; //点击热区ut埋点 scm字段
    /**
     * Public int with no default beyond 0; a reader that treats it as a column count sees 0 when
     * it is unset.
     */
    public int labelCount; //一列宽度还是两列宽度
    public String recTopLeftLabelImgUrl;
    protected String biMark;
    protected String mark;
    public boolean showCart;
    public boolean cartForbid; // 是否禁止加购，订货商品直邮商品等不能加购时置为true,与showCart一起决定是否显示加购顶部标签图标
    public String longImageUrl; // 长图

    private Foreshow foreshow; // 预售

    /**
     * Returns null for every instance. The goods identity is available through getGoodsId instead.
     */
    @Override
    public String getItemId() {
        return null;
    }

    /**
     * Returns the constant 0 for every instance, whatever its styleType or springType.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public static class ColorSku implements Serializable {
        private static final long serialVersionUID = 5614943214312701499L;

        public String name;
    }

    /**
     * Colour SKUs, each holding only a name. They are kept apart from colorCardList and
     * colorDescV2, and nothing here links them together.
     */
    public List<ColorSku> colorSkuForAppGoodsList;
    public String colorDescV2;

    public static class TitlePromotionIcon implements Serializable {
        private static final long serialVersionUID = -3660192672486821112L;
        /**
         * 图片链接
         */
        public String imgUrl;
        /**
         * 文案
         */
        public String text;
    }

    public List<TitlePromotionIcon> specialPromotionLabels;
    public String titlePromotionTagUrl;
    public String depositGoodsFullPriceLabel;// 囤货满赠标签

    /**
     * Boxed Long ids, so elements may be null and should be compared with equals.
     */
    public List<Long> moreSubGoodsIds; // 相似商品聚合商品相似商品列表

    public boolean needShowLabel; // 组装商品只控制标签展示

    public String srId; // 相关搜索srid

    /**
     * 带样式的标签列表
     */
    public List<LabelListWithStyleModel> labelListWithStyle;

    /**
     * Styled label entry in labelListWithStyle. It declares no serialVersionUID, so if it is
     * serialized the JVM computes one from the class shape.
     */
    public static class LabelListWithStyleModel implements Serializable {
        public int styleCode; //0 正常样式 1、蓝色框样式
        public String content;

        /**
         * Returns true only when StringHelper.isBlank reports content as not blank. styleCode
         * plays no part, so an entry with valid text and any styleCode passes.
         */
        public boolean isValidy() {
            return !StringHelper.isBlank(content);
        }
    }

    public boolean app4130ListStyleSwitch;

    //分期
    public String freeInterestLabel;
    public String interestFreeStr;

    /**
     * Picks the first source that StringHelper.isEmptyChars reports as not empty: benefitPoint,
     * then activityTag. If neither qualifies, it returns benefitPoint unchanged. For example,
     * benefitPoint null and activityTag "A" gives "A"; benefitPoint "" and activityTag null gives
     * ""; both null gives null. Callers must still handle null and empty results.
     */
    public String getBenefitPoint() {
        if ((!StringHelper.isEmptyChars(benefitPoint))) {
            return benefitPoint;
        } else if ((!StringHelper.isEmptyChars(activityTag))) {
            return activityTag;
        }
        return benefitPoint;
    }

    /**
     * Writes rankImageUrl and then upleftImgUrl through its setter. A later setUpleftImgUrl call
     * replaces the top-left image but leaves rankImageUrl as it was. Calling this method last
     * makes the rank image win.
     */
    public void setRankImageUrl(String rankImageUrl) {
        this.rankImageUrl = rankImageUrl;
        this.setUpleftImgUrl(rankImageUrl);
    }

    public String getActivityTag() {
        return activityTag;
    }

    public int getActualStorageStatus() {
        return actualStorageStatus;
    }

    public String getAdvanceBuyImg() {
        return advanceBuyImg;
    }

    public String getAdvertClickUrl() {
        return advertClickUrl;
    }

    public String getAssembleGoodsHasMoreInfo() {
        return assembleGoodsHasMoreInfo;
    }

    /**
     * Reads attributeList, which is declared at the bottom of the class; Java allows field use
     * before the declaration inside methods.
     */
    public List<String> getAttributeList() {
        return attributeList;
    }

    public String getAveragePriceColor() {
        return averagePriceColor;
    }

    public String getAveragePriceLable() {
        return averagePriceLable;
    }

    /**
     * Separate from benefitPoint and benefitPointVos. getBenefitPoint never reads this list.
     */
    private List<String> benefitPointList;

    public List<String> getBenefitPointList() {
        return benefitPointList;
    }

    public String getBiMark() {
        return biMark;
    }

    public String getBrandCountryName() {
        return brandCountryName;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getCollectionTag() {
        return collectionTag;
    }

    public List<String> getColorCardList() {
        return colorCardList;
    }

    public String getColorDesc() {
        return colorDesc;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentNumStr() {
        return commentNumStr;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Returns the transient field, which is null after Java deserialization and also until a
     * caller assigns it.
     */
    public CharSequence getCurrentPriceFormat() {
        return currentPriceFormat;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public DirectlyBelowTag getDirectlyBelowTag() {
        return directlyBelowTag;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getFloatingLayerImg() {
        return floatingLayerImg;
    }

    public ForeNoticePriceInfo getForeNoticePriceInfo() {
        return foreNoticePriceInfo;
    }

    public Foreshow getForeshow() {
        return foreshow;
    }

    /**
     * Falls back to id only when goodsId is 0 and id is not. For example, goodsId 0 and id 123
     * gives 123; goodsId 456 and id 123 gives 456; both 0 gives 0. Setting goodsId back to 0
     * brings the fallback back into effect.
     */
    public long getGoodsId() {
        if (goodsId == 0 && id != 0) {
            return id;
        }

        return goodsId;
    }

    public String getGoodsNumLabel() {
        return goodsNumLabel;
    }

    public boolean getHideBenefitPoint() {
        return hideBenefitPoint;
    }

    /**
     * Returns the raw id without any fallback. It can differ from getGoodsId when both fields are
     * set.
     */
    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIslike() {
        return islike;
    }

    /**
     * This pair is named quanotoType but reads and writes springType, which starts at 0. Anything
     * that maps by field name sees springType, not quanotoType.
     */
    public int getQuanotoType() {
        return springType;
    }

    public String getMark() {
        return mark;
    }

    public float getMemberExclusivePrice() {
        return memberExclusivePrice;
    }

    public String getMemberExclusivePriceTagUrl() {
        return memberExclusivePriceTagUrl;
    }

    public String getMemberExclusivePriceTagUrlSmall() {
        return memberExclusivePriceTagUrlSmall;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public int getPriceHidden() {
        return priceHidden;
    }

    public float getProductgrade() {
        return productgrade;
    }

    public int getPropertyShowType() {
        return propertyShowType;
    }

    public String getPurchaseRoute() {
        return purchaseRoute;
    }

    public String getRankImageUrl() {
        return rankImageUrl;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public int getSelf() {
        return self;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    /**
     * Turns null into an empty string but returns an empty value unchanged. The field itself stays
     * null, so code that reads fields directly still sees null.
     */
    public String getShortTitleForBrand() {
        return shortTitleForBrand == null ? "" : shortTitleForBrand;
    }

    public int getShowColorCard() {
        return showColorCard;
    }

    public String getSingleBenefitPoint() {
        return singleBenefitPoint;
    }

    public String getSingleUpLeftTag() {
        return singleUpLeftTag;
    }

    public String getSingleUpleftImgUrl() {
        return singleUpleftImgUrl;
    }

    public String getSmallActivityLabel() {
        return smallActivityLabel;
    }

    public String getSmallSingleActivityLabelUrl() {
        return smallSingleActivityLabelUrl;
    }

    public int getSpecialGoodsType() {
        return specialGoodsType;
    }

    /**
     * Returns 1 until setStoreStatus is called, because of the field's initial value.
     */
    public int getStoreStatus() {
        return storeStatus;
    }

    public String getStoreStatusDesc() {
        return storeStatusDesc;
    }

    public String getStringCurrentPrice() {
        return stringCurrentPrice;
    }

    public String getStringMemberCurrentPrice() {
        return stringMemberCurrentPrice;
    }

    public String getStringOriginalPrice() {
        return stringOriginalPrice;
    }

    public String getStringPrice() {
        return stringPrice;
    }

    /**
     * Returns -1 until setStyleType is called. This is unrelated to BenefitPointVo.getStyleType,
     * which starts at 0.
     */
    public int getStyleType() {
        return styleType;
    }

    /**
     * Same null guard as getShortTitleForBrand: null becomes an empty string, and the stored field
     * is left null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getUpLeftType() {
        return upLeftType;
    }

    public String getUpleftImgUrl() {
        return upleftImgUrl;
    }

    public boolean isHasLiveTag() {
        return hasLiveTag;
    }

    public boolean isHasMoreColorCard() {
        return hasMoreColorCard;
    }

    public boolean isHasVideoDetail() {
        return hasVideoDetail;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public void setActualStorageStatus(int actualStorageStatus) {
        this.actualStorageStatus = actualStorageStatus;
    }

    public void setAdvanceBuyImg(String advanceBuyImg) {
        this.advanceBuyImg = advanceBuyImg;
    }

    public void setAdvertClickUrl(String advertClickUrl) {
        this.advertClickUrl = advertClickUrl;
    }

    public void setAssembleGoodsHasMoreInfo(String assembleGoodsHasMoreInfo) {
        this.assembleGoodsHasMoreInfo = assembleGoodsHasMoreInfo;
    }

    public void setAttributeList(List<String> attributeList) {
        this.attributeList = attributeList;
    }

    public void setAveragePriceColor(String averagePriceColor) {
        this.averagePriceColor = averagePriceColor;
    }

    public void setAveragePriceLable(String averagePriceLable) {
        this.averagePriceLable = averagePriceLable;
    }

    public void setBenefitPoint(String benefitPoint) {
        this.benefitPoint = benefitPoint;
    }

    public void setBenefitPointList(List<String> benefitPointList) {
        this.benefitPointList = benefitPointList;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public void setBrandCountryName(String brandCountryName) {
        this.brandCountryName = brandCountryName;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCollectionTag(String collectionTag) {
        this.collectionTag = collectionTag;
    }

    public void setColorCardList(List<String> colorCardList) {
        this.colorCardList = colorCardList;
    }

    public void setColorDesc(String colorDesc) {
        this.colorDesc = colorDesc;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentNumStr(String commentNumStr) {
        this.commentNumStr = commentNumStr;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public void setDirectlyBelowTag(DirectlyBelowTag directlyBelowTag) {
        this.directlyBelowTag = directlyBelowTag;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setFloatingLayerImg(String floatingLayerImg) {
        this.floatingLayerImg = floatingLayerImg;
    }

    public void setForeNoticePriceInfo(ForeNoticePriceInfo foreNoticePriceInfo) {
        this.foreNoticePriceInfo = foreNoticePriceInfo;
    }

    public void setForeshow(Foreshow foreshow) {
        this.foreshow = foreshow;
    }

    /**
     * Passing 0 makes getGoodsId fall back to id again.
     */
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsNumLabel(String goodsNumLabel) {
        this.goodsNumLabel = goodsNumLabel;
    }

    public void setHasLiveTag(boolean hasLiveTag) {
        this.hasLiveTag = hasLiveTag;
    }

    public void setHasMoreColorCard(boolean hasMoreColorCard) {
        this.hasMoreColorCard = hasMoreColorCard;
    }

    public void setHasVideoDetail(boolean hasVideoDetail) {
        this.hasVideoDetail = hasVideoDetail;
    }

    public void setHideBenefitPoint(boolean hideBenefitPoint) {
        this.hideBenefitPoint = hideBenefitPoint;
    }

    /**
     * Besides getId, this also drives getGoodsId whenever goodsId is 0.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * Writes springType; see getQuanotoType.
     */
    public void setQuanotoType(int springType) {
        this.springType = springType;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setMemberExclusivePrice(float memberExclusivePrice) {
        this.memberExclusivePrice = memberExclusivePrice;
    }

    public void setMemberExclusivePriceTagUrl(String memberExclusivePriceTagUrl) {
        this.memberExclusivePriceTagUrl = memberExclusivePriceTagUrl;
    }

    public void setMemberExclusivePriceTagUrlSmall(String memberExclusivePriceTagUrlSmall) {
        this.memberExclusivePriceTagUrlSmall = memberExclusivePriceTagUrlSmall;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPriceHidden(int priceHidden) {
        this.priceHidden = priceHidden;
    }

    public void setProductgrade(float productgrade) {
        this.productgrade = productgrade;
    }

    public void setPropertyShowType(int propertyShowType) {
        this.propertyShowType = propertyShowType;
    }

    public void setPurchaseRoute(String purchaseRoute) {
        this.purchaseRoute = purchaseRoute;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setShortTitleForBrand(String shortTitleForBrand) {
        this.shortTitleForBrand = shortTitleForBrand;
    }

    public void setShowColorCard(int showColorCard) {
        this.showColorCard = showColorCard;
    }

    public void setSingleBenefitPoint(String singleBenefitPoint) {
        this.singleBenefitPoint = singleBenefitPoint;
    }

    public void setSingleUpLeftTag(String singleUpLeftTag) {
        this.singleUpLeftTag = singleUpLeftTag;
    }

    public void setSingleUpleftImgUrl(String singleUpleftImgUrl) {
        this.singleUpleftImgUrl = singleUpleftImgUrl;
    }

    public void setSmallActivityLabel(String smallActivityLabel) {
        this.smallActivityLabel = smallActivityLabel;
    }

    public void setSmallSingleActivityLabelUrl(String smallSingleActivityLabelUrl) {
        this.smallSingleActivityLabelUrl = smallSingleActivityLabelUrl;
    }

    public void setSpecialGoodsType(int specialGoodsType) {
        this.specialGoodsType = specialGoodsType;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setStoreStatusDesc(String storeStatusDesc) {
        this.storeStatusDesc = storeStatusDesc;
    }

    public void setStringCurrentPrice(String stringCurrentPrice) {
        this.stringCurrentPrice = stringCurrentPrice;
    }

    public void setStringMemberCurrentPrice(String stringMemberCurrentPrice) {
        this.stringMemberCurrentPrice = stringMemberCurrentPrice;
    }

    public void setStringOriginalPrice(String stringOriginalPrice) {
        this.stringOriginalPrice = stringOriginalPrice;
    }

    public void setStringPrice(String stringPrice) {
        this.stringPrice = stringPrice;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Accepts null; getTitle then returns an empty string.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpLeftType(int upLeftType) {
        this.upLeftType = upLeftType;
    }

    /**
     * Also called from setRankImageUrl. Whichever of the two setters runs last decides the stored
     * top-left image.
     */
    public void setUpleftImgUrl(String upleftImgUrl) {
        this.upleftImgUrl = upleftImgUrl;
    }

    /**
     * 品牌馆入口
     */

    public String brandShopEntranceLogoUrl;

    public String brandShopEntranceTips;

    /**
     * Structured name and value attributes. They are independent of attributeList, and nothing
     * here converts between the two.
     */
    public List<PropertyNameValuePair> attributeNVList;
    /**
     * Plain string attributes, read and written through getAttributeList and setAttributeList
     * above. It starts as null, not an empty list.
     */
    private List<String> attributeList;

}
