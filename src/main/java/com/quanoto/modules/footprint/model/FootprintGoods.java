/*
 * Extends the list goods model with footprint-only flags and two promotion labels.
 * getFootPrintLabel combines them with inherited state to pick the single label shown for the
 * item, and FootprintBaseView.initAfterCreated adjusts store status and tag beforehand, so the
 * choice reflects invalidity.
 */
package com.quanoto.modules.footprint.model;

import android.text.TextUtils;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FootprintGoods extends ListSingleGoods implements Serializable {
    //是否隐藏加车按钮
    private boolean hideCart;

    /**
     * 更多促销 通用促销的标签
     */
    private String commonPromotionLabelStr;

    /**
     * 降价通知
     */
    private String promotionReduceLabelStr;

    /**
     * 是否是失效的商品
     */
    private boolean ifIsInvalid;

    static {
        ReportUtil.addClassCallTime(363094500);
    }

    /**
     * 获取commonPromotionLabelStr
     * @return commonPromotionLabelStr 通用促销标签
     */
    public String getCommonPromotionLabelStr() {
        return commonPromotionLabelStr;
    }

    public String getFootPrintLabel() {
        // These four checks return "" rather than null: invalid goods, a store status other than
        // 1, any directly-below tag, or any forenotice price info all give an empty label.
        if (isIfIsInvalid()) {
            return "";
        }
        if (getStoreStatus() != 1) {
            return "";
        }
        if (getDirectlyBelowTag() != null) {
            return "";
        }
        if (getForeNoticePriceInfo() != null) {
            return "";
        }
        // 没有降价通知的替换为通用促销
        String text = TextUtils.isEmpty(promotionReduceLabelStr) ? commonPromotionLabelStr :
                promotionReduceLabelStr;
        // Fallback order is promotionReduceLabelStr, then commonPromotionLabelStr, then
        // getSingleBenefitPoint; an empty reduce label with common "X" gives "X". The last step's
        // value is returned as is, even when empty or null.
        if (TextUtils.isEmpty(text)) {
            text = getSingleBenefitPoint();
        }
        return text;
    }

    /**
     * 获取promotionReduceLabelStr 降价通知
     * @return 降价通知
     */
    public String getPromotionReduceLabelStr() {
        return promotionReduceLabelStr;
    }

    public boolean isHideCart() {
        return hideCart;
    }

    /**
     * 是否已失效
     */
    public boolean isIfIsInvalid() {
        return ifIsInvalid;
    }

    public void setCommonPromotionLabelStr(String commonPromotionLabelStr) {
        this.commonPromotionLabelStr = commonPromotionLabelStr;
    }

    public void setHideCart(boolean hideCart) {
        this.hideCart = hideCart;
    }

    public void setIfIsInvalid(boolean invalid) {
        this.ifIsInvalid = invalid;
    }

    public void setPromotionReduceLabelStr(String promotionReduceLabelStr) {
        this.promotionReduceLabelStr = promotionReduceLabelStr;
    }
}
