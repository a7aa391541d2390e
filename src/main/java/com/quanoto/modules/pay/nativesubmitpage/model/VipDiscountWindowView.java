/*
 * Serializable bean for a discount selection window: header title and tip text, a list of
 * VipDiscountItemView options, texts for the selected and unselected states, a total discount
 * amount text, outer label and tip texts, and a spanImg string. Amounts here are preformatted
 * strings, so no arithmetic happens in this class. Accessors pass values through unchanged.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class VipDiscountWindowView implements Serializable {
    private static final long serialVersionUID = -5861703098646614039L;

    /**
     * 优惠类型数据列表
     */
    private List<VipDiscountItemView> discountItemList;

    /**
     * 头部提示文案
     */
    private String headerTipsText;

    /**
     * 头部标题
     */
    private String headerTitle;

    private String outerLabelText;

    private String outerTipText;

    /**
     * 选中后文案提示
     */
    private String selectedTipsText;

    private String spanImg;

    /**
     * 总共抵扣金额文案
     */
    private String totalDiscountAmountText;

    /**
     * Paired with selectedTipsText; both are held at once, and which one is shown is decided by
     * the code that reads them.
     */
    private String unselectedTipsText;

    public List<VipDiscountItemView> getDiscountItemList() {
        return discountItemList;
    }

    public String getHeaderTipsText() {
        return headerTipsText;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getOuterLabelText() {
        return outerLabelText;
    }

    public String getOuterTipText() {
        return outerTipText;
    }

    public String getSelectedTipsText() {
        return selectedTipsText;
    }

    public String getSpanImg() {
        return spanImg;
    }

    /**
     * Returns only the text form; the numeric amounts live per option in VipDiscountItemView's
     * totalDiscountAmount.
     */
    public String getTotalDiscountAmountText() {
        return totalDiscountAmountText;
    }

    public String getUnselectedTipsText() {
        return unselectedTipsText;
    }

    /**
     * Keeps the caller's list reference, so the window and the caller share one list; a null list
     * is stored as is.
     */
    public void setDiscountItemList(List<VipDiscountItemView> discountItemList) {
        this.discountItemList = discountItemList;
    }

    public void setHeaderTipsText(String headerTipsText) {
        this.headerTipsText = headerTipsText;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setOuterLabelText(String outerLabelText) {
        this.outerLabelText = outerLabelText;
    }

    public void setOuterTipText(String outerTipText) {
        this.outerTipText = outerTipText;
    }

    public void setSelectedTipsText(String selectedTipsText) {
        this.selectedTipsText = selectedTipsText;
    }

    public void setSpanImg(String spanImg) {
        this.spanImg = spanImg;
    }

    public void setTotalDiscountAmountText(String totalDiscountAmountText) {
        this.totalDiscountAmountText = totalDiscountAmountText;
    }

    public void setUnselectedTipsText(String unselectedTipsText) {
        this.unselectedTipsText = unselectedTipsText;
    }
}
