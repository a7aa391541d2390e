/*
 * Serializable row for one refunded order item: application id and status, button title and code,
 * product name, image, SKU values, counts, prices, refund amount, display flags and order time.
 * Most fields sit behind plain getters and setters that store and return values unchanged, and
 * five fields are public with no accessors. Nothing is computed or validated here, so any relation
 * between applyCount and buyCount, or between the amounts, is not checked.
 */
package com.quanoto.modules.aftersale.model;

import com.quanoto.modules.order.model.CertifiedView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款订单信息
 */

public class RefundOrderInfo implements Serializable {
    private static final long serialVersionUID = -7279696916827333926L;
    /**
     * 该退款商品中申请的件数
     */
    private int applyCount;

    /**
     * 申请Id
     */
    private String applyId;

    /**
     * 申请状态
     */
    private int applyStatus;

    /**
     * 申请状态描述
     */
    private String applyStatusDesc;

    /**
     * 按钮名字
     */
    private String buttonTitle;

    /**
     * 按钮功能
     */
    private int buttonType;

    /**
     * 购买数量
     */
    private int buyCount;

    /**
     * 商品图片地址
     */
    private String imageUrl;

    /**
     * 商品售价
     */
    private float itemPayAmount;

    /**
     * 子订单id 表Id
     */
    private String orderItemId;
    /**
     * Status title with no doc, independent of applyStatusDesc; each is set separately.
     */
    private String orderStatusTitle;
    /**
     * 商品标题
     */
    private String productName;

    /**
     * 是否显示退款成功的红点
     */
    private int redSpot;
    /**
     * 退款金额
     */
    private float refundAmount;
    /**
     * 是否展示退款金额
     */
    private int showAmount;
    /**
     * 购买商品的 sku 属性
     */
    private List<String> skuPropertyValue;
    /**
     * 商品在申请退货时的unitPrice
     */
    private float unitPrice;

    /**
     * goodsId is a String here but a long in RefundOrderItem, so copying between the two needs a
     * conversion, and Long.parseLong throws NumberFormatException on non-numeric text.
     */
    private String goodsId;

    /**
     * 商品的标签
     */
    private String goodsTypeStr;

    /**
     * 下单时间
     */
    private long createTime;

    /**
     * Public fields without getters or setters, so code reads and writes them directly. Three of
     * them share the RefundFloatView type, so each must be read by its own name.
     */
    public RefundFloatView kRefundFloatView;
    public ArrayList<String> uniqueServiceItemNames;
    public CertifiedView certifiedView;
    public RefundFloatView advanceFloatView;
    public RefundFloatView expressFloatView;

    public int getApplyCount() {
        return applyCount;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public String getApplyStatusDesc() {
        return applyStatusDesc;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsTypeStr() {
        return goodsTypeStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Amounts are float, so decimal prices are held only approximately: 19.99f is stored as about
     * 19.9899998, and sums of such values can drift by fractions of a cent.
     */
    public float getItemPayAmount() {
        return itemPayAmount;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOrderStatusTitle() {
        return orderStatusTitle;
    }

    public String getProductName() {
        return productName;
    }

    public int getRedSpot() {
        return redSpot;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public int getShowAmount() {
        return showAmount;
    }

    /**
     * Returns the stored list, not a copy; it is null when never set.
     */
    public List<String> getSkuPropertyValue() {
        return skuPropertyValue;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    /**
     * Accepts any int, including zero or negative values, with no check against buyCount.
     */
    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyStatusDesc(String applyStatusDesc) {
        this.applyStatusDesc = applyStatusDesc;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsTypeStr(String goodsTypeStr) {
        this.goodsTypeStr = goodsTypeStr;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemPayAmount(float itemPayAmount) {
        this.itemPayAmount = itemPayAmount;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderStatusTitle(String orderStatusTitle) {
        this.orderStatusTitle = orderStatusTitle;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * redSpot and showAmount are int flags stored as given; this class gives no meaning to
     * particular values.
     */
    public void setRedSpot(int redSpot) {
        this.redSpot = redSpot;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setShowAmount(int showAmount) {
        this.showAmount = showAmount;
    }

    public void setSkuPropertyValue(List<String> skuPropertyValue) {
        this.skuPropertyValue = skuPropertyValue;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }
}
