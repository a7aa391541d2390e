/*
 * Holds one goods line of an order form as a serializable view built through setters and read back
 * through getters. It carries the goods, SKU, cart, combo and order ids, display text and labels,
 * price data, quantity control, attached service goods, exchange-purchase relations, gifts and
 * error state. The nested SkuPrice groups the price strings with an InitialPrice pair and a
 * VipPriceStyle. The only derived value is limitGroupCanShowGoods, which is worked out from
 * formGoodsType on each call. Lists and arrays are stored and returned by reference, so a caller
 * holding one shares it with this object.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import com.quanoto.modules.cart.redemption.ActivityGift;

/**
 * One view may sit in AppOrderFormPackage.goodsList, and its serviceGoodsList in turn holds
 * AppOrderFormServiceGoodsView entries, so serializing a package walks down through these objects.
 */
public class AppOrderFormGoodsView implements Serializable {
    /**
     * Java serialization checks this fixed id. Changing it makes streams written with the old id
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String goodsExt;
    private FrontPromotionScenarioParam promotionScenarioParam;
    private String cartId;
    private List<GoodsLabelInfo> goodsLabelList;
    /**
     * Primitive long, so it reads 0 until set and an unset value cannot be told apart from an
     * explicit 0.
     */
    private long tempBuyAmount;
    /**
     * Boxed Integer fields such as this one read null until set, unlike the int fields, which read
     * 0.
     */
    private Integer instalment;
    private List<AppOrderFormServiceGoodsView> serviceGoodsList;
    private String gOrderId;
    private QuantityControlView quantityControl;
    private String goodsName;
    /**
     * An int flag used as it stands. It defaults to 0 and no code in this class reads it.
     */
    private int isHuanGou;
    private long goodsId;
    private int goodsType;
    /**
     * The only field that limitGroupCanShowGoods reads. The values 2 and 3 make that method return
     * false.
     */
    private int formGoodsType;
    private String comboId;
    private int priceType;
    private int selected;
    private Integer isSupportNonReasonRefund;
    private String skuId;
    private List<Integer> activitySceneCodes;
    private List<GoodsSpecialLabelInfo> goodsSpecialLabelInfoList;
    private String nonReasonRefundIcon;
    private String nonReasonRefundStr;
    private String goodsTitleShowStr;
    private String skuProperty;
    private String packageLabel;
    private String huanGouMainSkuId;
    /**
     * Starts as an empty string rather than null, so callers that read it before any set get a
     * non-null value.
     */
    private String errorMessage = "";
    private Integer errorType;
    private Integer choosePriceType;
    private String innerSource;
    private String imageUrl;
    private long activitySchemeId;
    private Integer isPreSale;
    /**
     * Plain array with no defensive copy. The getter hands out this same instance, so writes
     * through it change this view.
     */
    private long[] activityIdList;
    /**
     * Null until setSkuPrice is called. A SkuPrice made with its no-arg constructor already
     * carries a zeroed InitialPrice.
     */
    private SkuPrice skuPrice;
    /**
     * Separate from VipPriceStyle.vipIcon. Nothing here copies one into the other, and this one
     * stays null until set.
     */
    private String vipIcon;
    private AppDepositOrderContact contact;

    /**
     * Null until set. As a BigDecimal it keeps scale, so 10.0 and 10.00 are not equal under equals
     * even though compareTo gives 0.
     */
    private BigDecimal tempCurrentPrice;
    private List<OrderDpHuangouGoodsRelation> dpHuangouGoodsRelationList;
    /**
     * Array of ActivityGift from the cart redemption package, stored by reference like
     * activityIdList.
     */
    private ActivityGift[] goodsActivityGiftListTemp;
    private String goodsActivityType;
    private String prefixTitle;

    /**
     * Returns the stored array itself, or null if it was never set.
     */
    public long[] getActivityIdList() {
        return this.activityIdList;
    }

    public List<Integer> getActivitySceneCodes() {
        return this.activitySceneCodes;
    }

    public long getActivitySchemeId() {
        return this.activitySchemeId;
    }

    public String getCartId() {
        return this.cartId;
    }

    public Integer getChoosePriceType() {
        return this.choosePriceType;
    }

    public String getComboId() {
        return this.comboId;
    }

    public AppDepositOrderContact getContact() {
        return this.contact;
    }

    public List<OrderDpHuangouGoodsRelation> getDpHuangouGoodsRelationList() {
        return this.dpHuangouGoodsRelationList;
    }

    /**
     * Returns the empty-string default until setErrorMessage is called, and null only if null was
     * set explicitly.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public Integer getErrorType() {
        return this.errorType;
    }

    public int getFormGoodsType() {
        return this.formGoodsType;
    }

    public String getGOrderId() {
        return this.gOrderId;
    }

    public ActivityGift[] getGoodsActivityGiftListTemp() {
        return this.goodsActivityGiftListTemp;
    }

    public String getGoodsActivityType() {
        return this.goodsActivityType;
    }

    public String getGoodsExt() {
        return this.goodsExt;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public List<GoodsLabelInfo> getGoodsLabelList() {
        return this.goodsLabelList;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public List<GoodsSpecialLabelInfo> getGoodsSpecialLabelInfoList() {
        return this.goodsSpecialLabelInfoList;
    }

    public String getGoodsTitleShowStr() {
        return this.goodsTitleShowStr;
    }

    public int getGoodsType() {
        return this.goodsType;
    }

    public String getHuanGouMainSkuId() {
        return this.huanGouMainSkuId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getInnerSource() {
        return this.innerSource;
    }

    public Integer getInstalment() {
        return this.instalment;
    }

    public int getIsHuanGou() {
        return this.isHuanGou;
    }

    public Integer getIsPreSale() {
        return this.isPreSale;
    }

    public Integer getIsSupportNonReasonRefund() {
        return this.isSupportNonReasonRefund;
    }

    public String getNonReasonRefundIcon() {
        return this.nonReasonRefundIcon;
    }

    public String getNonReasonRefundStr() {
        return this.nonReasonRefundStr;
    }

    public String getPackageLabel() {
        return this.packageLabel;
    }

    public String getPrefixTitle() {
        return this.prefixTitle;
    }

    public int getPriceType() {
        return this.priceType;
    }

    public FrontPromotionScenarioParam getPromotionScenarioParam() {
        return this.promotionScenarioParam;
    }

    public QuantityControlView getQuantityControl() {
        return this.quantityControl;
    }

    public int getSelected() {
        return this.selected;
    }

    public List<AppOrderFormServiceGoodsView> getServiceGoodsList() {
        return this.serviceGoodsList;
    }

    public String getSkuId() {
        return this.skuId;
    }

    public SkuPrice getSkuPrice() {
        return this.skuPrice;
    }

    public String getSkuProperty() {
        return this.skuProperty;
    }

    public long getTempBuyAmount() {
        return this.tempBuyAmount;
    }

    public BigDecimal getTempCurrentPrice() {
        return this.tempCurrentPrice;
    }

    public String getVipIcon() {
        return this.vipIcon;
    }

    /**
     * Worked out from formGoodsType on every call, so a later setFormGoodsType changes the answer.
     * For example, 0 (the default) gives true, 2 gives false, 3 gives false and 4 gives true. Any
     * value other than 2 or 3, negative ones included, counts as showable.
     */
    public boolean limitGroupCanShowGoods() {
        return this.formGoodsType != 2
                && this.formGoodsType != 3;
    }

    public void setActivityIdList(final long[] activityIdList) {
        this.activityIdList = activityIdList;
    }

    public void setActivitySceneCodes(final List<Integer> activitySceneCodes) {
        this.activitySceneCodes = activitySceneCodes;
    }

    public void setActivitySchemeId(final long activitySchemeId) {
        this.activitySchemeId = activitySchemeId;
    }

    public void setCartId(final String cartId) {
        this.cartId = cartId;
    }

    public void setChoosePriceType(final Integer choosePriceType) {
        this.choosePriceType = choosePriceType;
    }

    public void setComboId(final String comboId) {
        this.comboId = comboId;
    }

    public void setContact(final AppDepositOrderContact contact) {
        this.contact = contact;
    }

    public void setDpHuangouGoodsRelationList(final List<OrderDpHuangouGoodsRelation> dpHuangouGoodsRelationList) {
        this.dpHuangouGoodsRelationList = dpHuangouGoodsRelationList;
    }

    /**
     * Overwrites the empty-string default and takes null without a check.
     */
    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorType(final Integer errorType) {
        this.errorType = errorType;
    }

    /**
     * Changing this value changes what limitGroupCanShowGoods returns from then on.
     */
    public void setFormGoodsType(final int formGoodsType) {
        this.formGoodsType = formGoodsType;
    }

    public void setGOrderId(final String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public void setGoodsActivityGiftListTemp(final ActivityGift[] goodsActivityGiftListTemp) {
        this.goodsActivityGiftListTemp = goodsActivityGiftListTemp;
    }

    public void setGoodsActivityType(final String goodsActivityType) {
        this.goodsActivityType = goodsActivityType;
    }

    public void setGoodsExt(final String goodsExt) {
        this.goodsExt = goodsExt;
    }

    public void setGoodsId(final long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsLabelList(final List<GoodsLabelInfo> goodsLabelList) {
        this.goodsLabelList = goodsLabelList;
    }

    public void setGoodsName(final String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSpecialLabelInfoList(final List<GoodsSpecialLabelInfo> goodsSpecialLabelInfoList) {
        this.goodsSpecialLabelInfoList = goodsSpecialLabelInfoList;
    }

    public void setGoodsTitleShowStr(final String goodsTitleShowStr) {
        this.goodsTitleShowStr = goodsTitleShowStr;
    }

    public void setGoodsType(final int goodsType) {
        this.goodsType = goodsType;
    }

    public void setHuanGouMainSkuId(final String huanGouMainSkuId) {
        this.huanGouMainSkuId = huanGouMainSkuId;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInnerSource(final String innerSource) {
        this.innerSource = innerSource;
    }

    public void setInstalment(final Integer instalment) {
        this.instalment = instalment;
    }

    public void setIsHuanGou(final int isHuanGou) {
        this.isHuanGou = isHuanGou;
    }

    public void setIsPreSale(final Integer isPreSale) {
        this.isPreSale = isPreSale;
    }

    public void setIsSupportNonReasonRefund(final Integer isSupportNonReasonRefund) {
        this.isSupportNonReasonRefund = isSupportNonReasonRefund;
    }

    public void setNonReasonRefundIcon(final String nonReasonRefundIcon) {
        this.nonReasonRefundIcon = nonReasonRefundIcon;
    }

    public void setNonReasonRefundStr(final String nonReasonRefundStr) {
        this.nonReasonRefundStr = nonReasonRefundStr;
    }

    public void setPackageLabel(final String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setPrefixTitle(final String prefixTitle) {
        this.prefixTitle = prefixTitle;
    }

    public void setPriceType(final int priceType) {
        this.priceType = priceType;
    }

    public void setPromotionScenarioParam(final FrontPromotionScenarioParam promotionScenarioParam) {
        this.promotionScenarioParam = promotionScenarioParam;
    }

    public void setQuantityControl(final QuantityControlView quantityControl) {
        this.quantityControl = quantityControl;
    }

    public void setSelected(final int selected) {
        this.selected = selected;
    }

    public void setServiceGoodsList(final List<AppOrderFormServiceGoodsView> serviceGoodsList) {
        this.serviceGoodsList = serviceGoodsList;
    }

    public void setSkuId(final String skuId) {
        this.skuId = skuId;
    }

    public void setSkuPrice(final SkuPrice skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setSkuProperty(final String skuProperty) {
        this.skuProperty = skuProperty;
    }

    public void setTempBuyAmount(final long tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

    public void setTempCurrentPrice(final BigDecimal tempCurrentPrice) {
        this.tempCurrentPrice = tempCurrentPrice;
    }

    public void setVipIcon(final String vipIcon) {
        this.vipIcon = vipIcon;
    }

    /**
     * Pair of BigDecimal prices with getters only, so after construction the values cannot be
     * changed through this class. The no-arg constructor leaves both null, while SkuPrice's
     * constructor fills both with zero.
     */
    public static class InitialPrice implements Serializable {
        private BigDecimal quanotoPrice;
        private BigDecimal vipPrice;

        public InitialPrice() {
        }

        /**
         * Stores the given references as they are, with no null check. BigDecimal is immutable, so
         * sharing these values is harmless.
         */
        public InitialPrice(final BigDecimal quanotoPrice, final BigDecimal vipPrice) {
            super();
            this.quanotoPrice = quanotoPrice;
            this.vipPrice = vipPrice;
        }

        public BigDecimal getQuanotoPrice() {
            return this.quanotoPrice;
        }

        public BigDecimal getVipPrice() {
            return this.vipPrice;
        }
    }

    /**
     * Price block for one SKU. Most prices are kept as Strings, so any arithmetic on them means
     * parsing them first. Only initialPrice holds numeric BigDecimal values.
     */
    public static class SkuPrice implements Serializable {
        private InitialPrice initialPrice;
        private String quanotoPrice;
        private String quanotoPriceDesc;
        private String blackVipPrice;
        private String blackVipQuanotoPrice;
        private String firstOrderPrice4BlackCard;
        private String depositDeductedTips;
        private VipPriceStyle vipPriceStyle;

        /**
         * Pre-fills initialPrice with zero for both values, so getInitialPrice is non-null on a
         * fresh instance and both of its getters return BigDecimal.ZERO. The String prices and
         * vipPriceStyle stay null.
         */
        public SkuPrice() {
            super();
            this.initialPrice = new InitialPrice(BigDecimal.ZERO, BigDecimal.ZERO);
        }

        public String getBlackVipQuanotoPrice() {
            return this.blackVipQuanotoPrice;
        }

        public String getBlackVipPrice() {
            return this.blackVipPrice;
        }

        public String getDepositDeductedTips() {
            return this.depositDeductedTips;
        }

        public String getFirstOrderPrice4BlackCard() {
            return this.firstOrderPrice4BlackCard;
        }

        /**
         * Returns the zeroed default pair unless setInitialPrice replaced it, and null if null was
         * set.
         */
        public InitialPrice getInitialPrice() {
            return this.initialPrice;
        }

        public String getQuanotoPrice() {
            return this.quanotoPrice;
        }

        public String getQuanotoPriceDesc() {
            return this.quanotoPriceDesc;
        }

        public VipPriceStyle getVipPriceStyle() {
            return this.vipPriceStyle;
        }

        public void setBlackVipQuanotoPrice(final String blackVipQuanotoPrice) {
            this.blackVipQuanotoPrice = blackVipQuanotoPrice;
        }

        public void setBlackVipPrice(final String blackVipPrice) {
            this.blackVipPrice = blackVipPrice;
        }

        public void setDepositDeductedTips(final String depositDeductedTips) {
            this.depositDeductedTips = depositDeductedTips;
        }

        public void setFirstOrderPrice4BlackCard(final String firstOrderPrice4BlackCard) {
            this.firstOrderPrice4BlackCard = firstOrderPrice4BlackCard;
        }

        /**
         * Replaces the zero pair set by the constructor. Null is accepted, after which
         * getInitialPrice returns null.
         */
        public void setInitialPrice(final InitialPrice initialPrice) {
            this.initialPrice = initialPrice;
        }

        public void setQuanotoPrice(final String quanotoPrice) {
            this.quanotoPrice = quanotoPrice;
        }

        public void setQuanotoPriceDesc(final String quanotoPriceDesc) {
            this.quanotoPriceDesc = quanotoPriceDesc;
        }

        public void setVipPriceStyle(final VipPriceStyle vipPriceStyle) {
            this.vipPriceStyle = vipPriceStyle;
        }
    }

    /**
     * Display style for a member price. amount and desc start null, and vipIcon starts with a
     * preset image address that each new instance gets.
     */
    public static class VipPriceStyle implements Serializable {
        private String amount;
        private String desc;
        /**
         * Preset per instance by the field initializer. setVipIcon overwrites it, null included.
         */
        private String vipIcon = "https://gw.alicdn.com/imgextra/i3/O1CN01DPYOWQ1jktPGDyI8H_!!6000000004587-2-tps-82-48.png?klsize=82x48";

        public String getAmount() {
            return this.amount;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getVipIcon() {
            return this.vipIcon;
        }

        public void setAmount(final String amount) {
            this.amount = amount;
        }

        public void setDesc(final String desc) {
            this.desc = desc;
        }

        public void setVipIcon(final String vipIcon) {
            this.vipIcon = vipIcon;
        }
    }
}
