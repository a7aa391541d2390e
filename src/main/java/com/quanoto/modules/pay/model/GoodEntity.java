/*
 * Serializable bean carrying one goods line's values. Each field has a getter and a setter that
 * store and return the value as given, with no validation, copying or defaults beyond Java's. The
 * lists, the array and the nested param object are held by reference, so a caller that changes a
 * returned list or array also changes this entity.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * One goods line handed to the order submit page (from the detail page, the cart, a combo or an
 * order paid again): what is bought, how many, at which price, with its gifts and services.
 */
public class GoodEntity implements Serializable {
    /**
     * Fixed id for Java serialization. Changing it makes instances serialized under the old value
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private String skuId;
    /**
     * selected is a String rather than a boolean, so it holds whatever text the sender puts there;
     * nothing here parses it.
     */
    private String selected;
    /**
     * tempBuyAmount and tempCurrentPrice default to 0 and 0.0f. A line built without setting them
     * carries a zero amount and a zero price, and the float price is held only approximately.
     */
    private int tempBuyAmount;
    private float tempCurrentPrice;
    private String innerSource;
    /**
     * isHuanGou is an int rather than a boolean, so any integer can be stored; nothing here limits
     * it to 0 or 1.
     */
    private int isHuanGou;
    private int goodsType;
    private int formGoodsType;
    /**
     * The accessor is getIsDisabled, so JavaBeans-style introspection names the property
     * isDisabled, matching the field. It defaults to false.
     */
    private boolean isDisabled;
    private String comboId;
    private String cartId;
    private int instalment;
    /**
     * activityIdList is stored and returned as the same array reference and is null when unset, so
     * callers must check for null before reading its length.
     */
    private long[] activityIdList;
    private String goodsExt;
    /**
     * activitySchemeId is a primitive long that defaults to 0, so an id of 0 cannot be told apart
     * from an unset one.
     */
    private long activitySchemeId;
    private String gOrderId;
    private int choosePriceType;
    private String huanGouMainSkuId;
    /**
     * These three lists are null when never set. Nothing here replaces null with an empty list, so
     * callers that iterate must check first.
     */
    private List<GiftGoods> goodsActivityGiftListTemp;
    private List<InsursnceModel> serviceGoodsList;
    private List<ExchangeGoodModel> dpHuangouGoodsParams;
    private PromotionScenarioParam promotionScenarioParam;
    /** Activity type of the goods, sent back as "tempGoodsActivityType" when an order form is built from the launch model. */
    private Integer tempGoodsActivityType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public int getTempBuyAmount() {
        return tempBuyAmount;
    }

    public void setTempBuyAmount(int tempBuyAmount) {
        this.tempBuyAmount = tempBuyAmount;
    }

    public float getTempCurrentPrice() {
        return tempCurrentPrice;
    }

    public void setTempCurrentPrice(float tempCurrentPrice) {
        this.tempCurrentPrice = tempCurrentPrice;
    }

    public String getInnerSource() {
        return innerSource;
    }

    public void setInnerSource(String innerSource) {
        this.innerSource = innerSource;
    }

    public int getIsHuanGou() {
        return isHuanGou;
    }

    public void setIsHuanGou(int isHuanGou) {
        this.isHuanGou = isHuanGou;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getFormGoodsType() {
        return formGoodsType;
    }

    public void setFormGoodsType(int formGoodsType) {
        this.formGoodsType = formGoodsType;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getInstalment() {
        return instalment;
    }

    public void setInstalment(int instalment) {
        this.instalment = instalment;
    }

    public long[] getActivityIdList() {
        return activityIdList;
    }

    public void setActivityIdList(long[] activityIdList) {
        this.activityIdList = activityIdList;
    }

    public String getGoodsExt() {
        return goodsExt;
    }

    public void setGoodsExt(String goodsExt) {
        this.goodsExt = goodsExt;
    }

    public long getActivitySchemeId() {
        return activitySchemeId;
    }

    public void setActivitySchemeId(long activitySchemeId) {
        this.activitySchemeId = activitySchemeId;
    }

    public String getGOrderId() {
        return gOrderId;
    }

    public void setGOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public int getChoosePriceType() {
        return choosePriceType;
    }

    public void setChoosePriceType(int choosePriceType) {
        this.choosePriceType = choosePriceType;
    }

    public String getHuanGouMainSkuId() {
        return huanGouMainSkuId;
    }

    public void setHuanGouMainSkuId(String huanGouMainSkuId) {
        this.huanGouMainSkuId = huanGouMainSkuId;
    }

    public List<GiftGoods> getGoodsActivityGiftListTemp() {
        return goodsActivityGiftListTemp;
    }

    public void setGoodsActivityGiftListTemp(List<GiftGoods> goodsActivityGiftListTemp) {
        this.goodsActivityGiftListTemp = goodsActivityGiftListTemp;
    }

    public List<InsursnceModel> getServiceGoodsList() {
        return serviceGoodsList;
    }

    public void setServiceGoodsList(List<InsursnceModel> serviceGoodsList) {
        this.serviceGoodsList = serviceGoodsList;
    }

    public List<ExchangeGoodModel> getDpHuangouGoodsParams() {
        return dpHuangouGoodsParams;
    }

    public void setDpHuangouGoodsParams(List<ExchangeGoodModel> dpHuangouGoodsParams) {
        this.dpHuangouGoodsParams = dpHuangouGoodsParams;
    }

    public PromotionScenarioParam getPromotionScenarioParam() {
        return promotionScenarioParam;
    }

    public void setPromotionScenarioParam(PromotionScenarioParam promotionScenarioParam) {
        this.promotionScenarioParam = promotionScenarioParam;
    }

    /**
     * The Integer getter returns null when the value was never set, and unboxing that into an int
     * throws NullPointerException. The primitive fields, by contrast, read 0.
     */
    public Integer getTempGoodsActivityType() {
        return tempGoodsActivityType;
    }

    public void setTempGoodsActivityType(Integer tempGoodsActivityType) {
        this.tempGoodsActivityType = tempGoodsActivityType;
    }
}
