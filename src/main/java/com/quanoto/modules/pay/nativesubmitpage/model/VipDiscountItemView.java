/*
 * Serializable bean for one discount option: name, type, total amount, the goods shown under it as
 * VipDiscountGoodsView entries, remaining count text, and two selection fields.
 * VipDiscountWindowView keeps a list of these, and the accessors store and return values as given.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class VipDiscountItemView implements Serializable {
    private static final long serialVersionUID = -1973904398334266834L;
    /**
     * 优惠类型名称
     */
    private String discountName;

    /**
     * 优惠类型
     */
    private Long discountType;

    /**
     * 优惠金额
     */
    private BigDecimal totalDiscountAmount;

    /**
     * 展示的商品列表
     */
    private List<VipDiscountGoodsView> discountGoodsList;

    /**
     * 剩余优惠次数文案
     */
    private String remainDiscountText;

    /**
     * 是否可选
     */
    private boolean selectable;

    /**
     * 是否选择
     */
    private int selectedFlag;

    public List<VipDiscountGoodsView> getDiscountGoodsList() {
        return discountGoodsList;
    }

    public String getDiscountName() {
        return discountName;
    }

    /**
     * Returns a boxed Long, so a caller that unboxes it must handle null when the type was never
     * set.
     */
    public Long getDiscountType() {
        return discountType;
    }

    public String getRemainDiscountText() {
        return remainDiscountText;
    }

    /**
     * An int flag rather than a boolean, unlike isSelectable; it is 0 until setSelectedFlag runs,
     * and no range is enforced.
     */
    public int getSelectedFlag() {
        return selectedFlag;
    }

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Stores the given list reference itself, so later additions or removals by the caller show
     * through getDiscountGoodsList; null is accepted.
     */
    public void setDiscountGoodsList(List<VipDiscountGoodsView> discountGoodsList) {
        this.discountGoodsList = discountGoodsList;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public void setDiscountType(Long discountType) {
        this.discountType = discountType;
    }

    public void setRemainDiscountText(String remainDiscountText) {
        this.remainDiscountText = remainDiscountText;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedFlag(int selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }
}
