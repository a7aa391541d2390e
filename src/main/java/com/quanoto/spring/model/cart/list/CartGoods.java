/*
 * Describes one cart line for a single SKU: its identity, name and image, buy counts and limits,
 * prices and amounts, selection and deletion flags, tax display data, gifts, activity ids and
 * error state. Two setters link fields: setErrMsg recomputes validate from the message, and setSku
 * copies the Sku's id into skuId. The order of calls matters for both pairs, since whichever
 * setter of a pair runs last decides the stored value; a null Sku leaves skuId alone. All other
 * accessors read or write only their own field.
 */
package com.quanoto.spring.model.cart.list;

import android.text.TextUtils;

import com.quanoto.spring.model.cart.newpojo.Sku;
import com.quanoto.modules.pay.model.GiftGoods;

import java.io.Serializable;
import java.util.List;

/**
 * Its public constants name values of isNewerGift and tariffState; the setters store any int
 * without checking it against them.
 */
public class CartGoods implements Serializable {

    /**
     * 1 新手礼, 0 非新手礼
     */
    public static final int NEW_GIFT = 1;

    /**
     * 不展示关税
     */
    public static final int TARIFF_NO_SHOW = 0;
    /**
     * 展示关税比率
     */
    public static final int TARIFF_RATE = 1;
    /**
     * 展示关税金额，箭头朝上
     */
    public static final int TARIFF_TXT_UP = 2;
    /**
     * 展示关税金额，箭头朝下
     */
    public static final int TARIFF_TXT_DOWN = 3;

    /**
     * Fixed stream version id; objects serialized under another id fail to deserialize.
     */
    private static final long serialVersionUID = -7585985995974692186L;
    /**
     * 所属活动scheme
     */
    private long[] activityIdList;
    /**
     * sku下架标识
     */
    private int isOverDate;

    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品类型
     */
    private int goodsTypeApp;
    /**
     * 标签描述
     */
    private String goodsTypeStr;
    /**
     * 商品图片
     */
    private String imageUrl;

    /**
     * 购买数量
     */
    private int userBuyCount;
    /**
     * 商品Id
     */
    private long goodsId;
    /**
     * 提示信息
     */
    private String alertApp;

    /**
     * 商品提示语
     */
    private String goodsAlertApp;
    
    /**
     * Stored and returned as is; nothing here parses or checks it.
     */
    private String cartTag;
    /**
     * 内部来源
     */
    private String innerSource;
    /**
     * 商品数量
     */
    private int sysBuyCount;
    /**
     * sku属性集合
     */
    private Sku sku;
    /**
     * 商品当前价格
     */
    private float currentPrice;
    /**
     * 实际售价
     */
    private float actualPrice;
    /**
     * 商品market价格
     */
    private float marketPrice;
    /**
     * 满折满减 优惠金额
     */
    private float activityDiscountAmount;
    /**
     * 商品总价
     */
    private float totalAmount;
    /**
     * 商品应付总额
     */
    private float totalPayAmount;
    /**
     * 0-未选中,1-选中
     */
    private int selected;
    /**
     * 商品skuid
     */
    private String skuId;
    /**
     * 推广标签
     */
    private String promoteLabel;
    /**
     * 单品优惠标题
     */
    private String danpinPromotionTitleApp;

  /**
   * 商品类型
   */
    private int importType;
    /**
     * 是否可选中
     */
    private int selectableApp;
    /**
     * 税费描述
     */
    private String taxDescApp;
    /**
     * 是否可删除  ( 0: 不可删除，  1 :  可删除)
     */
    private int deletableApp;
    /**
     * 不可删除描述
     */
    private String unDeletableDescApp;
    /**
     * 是否有效（错误信息为空时有效）
     */
    private boolean validate = true;
    /**
     * 组合标签
     */
    private String combinedLabelApp;
    /**
     * 新手活动链接
     */
    private String newerActivityUrl;

    /**
     * minBuyNumApp and maxBuyNumApp bound nothing in this class; setUserBuyCount stores any int
     * without comparing it to either.
     */
    private int minBuyNumApp;
    /**
     * 最大购买数量
     */
    private int maxBuyNumApp;

    /**
     * 关税展示状态，见 TARIFF_* 常量
     */
    private int tariffState;
    /**
     * 关税比率
     */
    private float taxRate;
    /**
     * 关税金额
     */
    private float taxAmount;
    /**
     * 关税比率展示文案
     */
    private String taxRateStrApp;
    /**
     * 税费类型
     */
    private int taxType;

    /**
     * 是否会员商品
     */
    private boolean forMember;

    /**
     * Gift entries of another model type; null until setGifts is called, and held by reference.
     */
    private List<GiftGoods> gifts;
    /**
     * 错误信息
     */
    private String errMsg;
    /**
     * 错误类型
     */
    private int errType;
    /**
     * 是否为新手礼
     */
    private int isNewerGift;

    /**
     * 标记是否为换购商品 0：否，1：是
     */
    private int isHuanGou;

    /**
     * 活动id
     */
    private long activitySchemeId;

    public float getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's activity ids; null
     * until set.
     */
    public long[] getActivityIdList() {
        return activityIdList;
    }

    public long getActivitySchemeId() {
        return activitySchemeId;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public String getAlertApp() {
        return alertApp;
    }

    public String getCartTag() {
        return cartTag;
    }

    public String getCombinedLabelApp() {
        return combinedLabelApp;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public String getDanpinPromotionTitleApp() {
        return danpinPromotionTitleApp;
    }

    public int getDeletableApp() {
        return deletableApp;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrType() {
        return errType;
    }

    public List<GiftGoods> getGifts() {
        return gifts;
    }

    public String getGoodsAlertApp() {
        return goodsAlertApp;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsTypeApp() {
        return goodsTypeApp;
    }

    public String getGoodsTypeStr() {
        return goodsTypeStr;
    }

    public int getImportType() {
        return importType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInnerSource() {
        return innerSource;
    }

    /**
     * Equal to NEW_GIFT (1) for the case the constant names; the field defaults to 0.
     */
    public int getIsNewerGift() {
        return isNewerGift;
    }

    public int getIsOverDate() {
        return isOverDate;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public int getMaxBuyNumApp() {
        return maxBuyNumApp;
    }

    public int getMinBuyNumApp() {
        return minBuyNumApp;
    }

    public String getNewerActivityUrl() {
        return newerActivityUrl;
    }

    public String getPromoteLabel() {
        return promoteLabel;
    }

    public int getSelectableApp() {
        return selectableApp;
    }

    /**
     * CartGoodsItem reads and writes selection through this field, so a row and its goods share
     * one selected state.
     */
    public int getSelected() {
        return selected;
    }

    public Sku getSku() {
        return sku;
    }

    /**
     * May be set directly or copied from the Sku by setSku; null if neither ran.
     */
    public String getSkuId() {
        return skuId;
    }

    /**
     * sysBuyCount and userBuyCount are separate fields; neither setter changes the other.
     */
    public int getSysBuyCount() {
        return sysBuyCount;
    }

    public float getTaxAmount() {
        return taxAmount;
    }

    public String getTaxDescApp() {
        return taxDescApp;
    }

    /**
     * taxRate and taxAmount are both stored as given; no amount is computed from the rate and a
     * price here.
     */
    public float getTaxRate() {
        return taxRate;
    }

    public String getTaxRateStrApp() {
        return taxRateStrApp;
    }

    public int getTaxType() {
        return taxType;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    /**
     * totalAmount, totalPayAmount and activityDiscountAmount are stored independently; none is
     * computed from prices and counts here.
     */
    public float getTotalPayAmount() {
        return totalPayAmount;
    }

    public String getUnDeletableDescApp() {
        return unDeletableDescApp;
    }

    public int getUserBuyCount() {
        return userBuyCount;
    }

    /**
     * Starts true from the field initializer and turns false only through setErrMsg with a
     * non-empty message or through setValidate(false).
     */
    public boolean getValidate() {
        return validate;
    }

    public boolean isForMember() {
        return forMember;
    }

    /**
     * 商品sku标签
     */
    private String goodsSkuLabelApp;
    /**
     * 商品最大购买限制
     */
    private int userLimitBuyCount;
    /**
     * 限购类型
     */
    private int limitType;
    /**
     * 用户已购买数量
     */
    private int userAlreadyBuyCount;

    /**
     * Expected to hold one of TARIFF_NO_SHOW (0), TARIFF_RATE (1), TARIFF_TXT_UP (2) or
     * TARIFF_TXT_DOWN (3); setTariffState accepts any int.
     */
    public int getTariffState() {
        return tariffState;
    }

    public void setActivityDiscountAmount(float activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public void setActivityIdList(long[] activityIdList) {
        this.activityIdList = activityIdList;
    }

    /**
     * Single activity id, kept apart from activityIdList; neither setter updates the other.
     */
    public void setActivitySchemeId(long activitySchemeId) {
        this.activitySchemeId = activitySchemeId;
    }

    /**
     * currentPrice, actualPrice and marketPrice are three separate floats; no setter derives one
     * from another.
     */
    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setAlertApp(String alertApp) {
        this.alertApp = alertApp;
    }

    public void setCartTag(String cartTag) {
        this.cartTag = cartTag;
    }

    public void setCombinedLabelApp(String combinedLabelApp) {
        this.combinedLabelApp = combinedLabelApp;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDanpinPromotionTitleApp(String danpinPromotionTitleApp) {
        this.danpinPromotionTitleApp = danpinPromotionTitleApp;
    }

    /**
     * Stores any int; CartItem.DELETABLE names 1 as the deletable value, and the field comment
     * gives 0 for the other.
     */
    public void setDeletableApp(int deletableApp) {
        this.deletableApp = deletableApp;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        // validate follows the message: TextUtils.isEmpty is true for null or a zero-length
        // string, so setErrMsg(null) makes validate true, while any non-empty text, even a single
        // space, makes it false; a later setValidate call overrides this.
        this.validate = TextUtils.isEmpty(errMsg);
    }

    /**
     * Sets only the type; validate depends on errMsg alone, so a nonzero errType with no message
     * still leaves validate true.
     */
    public void setErrType(int errType) {
        this.errType = errType;
    }

    public void setForMember(boolean forMember) {
        this.forMember = forMember;
    }

    public void setGifts(List<GiftGoods> gifts) {
        this.gifts = gifts;
    }

    public void setGoodsAlertApp(String goodsAlertApp) {
        this.goodsAlertApp = goodsAlertApp;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSkuLabelApp(String goodsSkuLabelApp) {
        this.goodsSkuLabelApp = goodsSkuLabelApp;
    }

    public void setGoodsTypeApp(int goodsTypeApp) {
        this.goodsTypeApp = goodsTypeApp;
    }

    public void setGoodsTypeStr(String goodsTypeStr) {
        this.goodsTypeStr = goodsTypeStr;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public void setInnerSource(String innerSource) {
        this.innerSource = innerSource;
    }

    public void setIsNewerGift(int isNewerGift) {
        this.isNewerGift = isNewerGift;
    }

    /**
     * Stored as given; it does not change validate or errMsg.
     */
    public void setIsOverDate(int isOverDate) {
        this.isOverDate = isOverDate;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMaxBuyNumApp(int maxBuyNumApp) {
        this.maxBuyNumApp = maxBuyNumApp;
    }

    public void setMinBuyNumApp(int minBuyNumApp) {
        this.minBuyNumApp = minBuyNumApp;
    }

    public void setNewerActivityUrl(String newerActivityUrl) {
        this.newerActivityUrl = newerActivityUrl;
    }

    public void setPromoteLabel(String promoteLabel) {
        this.promoteLabel = promoteLabel;
    }

    /**
     * CartItem names 0 NOT_SELECTABLE and 1 SELECTABLE; the value is stored without a check and
     * does not change selected.
     */
    public void setSelectableApp(int selectableApp) {
        this.selectableApp = selectableApp;
    }

    /**
     * Stores any int; CartItem names 0 NOT_SELECTED and 1 SELECTED.
     */
    public void setSelected(int selectd) {
        this.selected = selectd;
    }

    public void setSku(Sku sku) {
        // A null Sku clears the sku field but leaves any earlier skuId in place, so skuId can
        // outlive the Sku it came from.
        if (sku != null) {
            // Copies the id so getSkuId stays in step with the Sku; a later setSkuId call
            // overwrites it without touching sku.
            this.skuId = sku.getSkuId();
        }
        this.sku = sku;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSysBuyCount(int sysBuyCount) {
        this.sysBuyCount = sysBuyCount;
    }

    public void setTariffState(int tariffState) {
        this.tariffState = tariffState;
    }

    public void setTaxAmount(float taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxDescApp(String taxDescApp) {
        this.taxDescApp = taxDescApp;
    }

    public void setTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxRateStrApp(String taxRateStrApp) {
        this.taxRateStrApp = taxRateStrApp;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPayAmount(float totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setUnDeletableDescApp(String unDeletableDescApp) {
        this.unDeletableDescApp = unDeletableDescApp;
    }

    public void setUserBuyCount(int userBuyCount) {
        this.userBuyCount = userBuyCount;
    }

    /**
     * 设置购物车状态
     * @param validate validate
     */
    public void setValidate(boolean validate) {
        // Overwrites the value setErrMsg derived without changing errMsg, so validate and errMsg
        // can disagree after this call.
        this.validate = validate;
    }

    /**
     * userAlreadyBuyCount, userLimitBuyCount and limitType are only stored; no count here is
     * checked against the limit.
     */
    public int getUserAlreadyBuyCount() {
        return userAlreadyBuyCount;
    }

    public void setUserAlreadyBuyCount(int userAlreadyBuyCount) {
        this.userAlreadyBuyCount = userAlreadyBuyCount;
    }

    /**
     * Returns the label that setGoodsSkuLabelApp stored; it is not derived from sku.
     */
    public String getGoodsSkuLabelApp() {
        return goodsSkuLabelApp;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }
    public int getLimitType() {
        return limitType;
    }
    public void setUserLimitBuyCount(int userLimitBuyCount) {
        this.userLimitBuyCount = userLimitBuyCount;
    }

    public int getUserLimitBuyCount() {
        return userLimitBuyCount;
    }

    /**
     * Returns the raw int; the field comment lists 0 and 1, and setIsHuanGou accepts any value.
     */
    public int getIsHuanGou() {
        return isHuanGou;
    }

    public void setIsHuanGou(int isHuanGou) {
        this.isHuanGou = isHuanGou;
    }
}
