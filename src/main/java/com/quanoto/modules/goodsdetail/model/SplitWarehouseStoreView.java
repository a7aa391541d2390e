/*
 * Carries, as a serializable value object, a goods item's split-warehouse stock status together
 * with the texts shown around it: a notice, a two-part button label, a recommendation line and a
 * two-part hint under the button. Each field is set and read on its own with no checks or
 * defaults, so any of them may stay null or zero.
 */
package com.quanoto.modules.goodsdetail.model;

import java.io.Serializable;

/**
 * 拆仓库存模型
 */

public class SplitWarehouseStoreView implements Serializable {
    private static final long serialVersionUID = 6161676900155825031L;

    /**
     * These are the codes that storeStatus takes. A fresh object holds 0, which is
     * COUNTRY_NO_STORE, until a status is set.
     */
    public static final int COUNTRY_NO_STORE = 0;  //国内无货
    public static final int IN_SALE = 1;           //正常在售
    public static final int DISTRICY_NO_DELIVERY = 2;//用户所在区域无货
    public static final int DISTRICY_NO_STORE = 3;   //当前区域无货

    public static final int PRE_SALE = 4;//预售
    //提示文字
    private String arrivalNotice;
    //按钮文字：前部
    private String buttonContentPrefix;
    //按钮文字：后部
    private String buttonContentSuffix;
    //推荐提示文字
    private String recommendDesc;
    //商品状态：0-国内无货 1-正常在售 2-用户所在区域无货 3-当前区域无货 4-预售
    public int storeStatus;
    //按钮下的提示：前部、后部
    public String hintPrefix467;
    public String hintSuffix467;

    public String getArrivalNotice() {
        return arrivalNotice;
    }

    public String getButtonContentPrefix() {
        return buttonContentPrefix;
    }

    public String getButtonContentSuffix() {
        return buttonContentSuffix;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public void setArrivalNotice(String arrivalNotice) {
        this.arrivalNotice = arrivalNotice;
    }

    public void setButtonContentPrefix(String buttonContentPrefix) {
        this.buttonContentPrefix = buttonContentPrefix;
    }

    public void setButtonContentSuffix(String buttonContentSuffix) {
        this.buttonContentSuffix = buttonContentSuffix;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

    /**
     * Stores any int without a check, including values outside the five codes above.
     */
    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }
}
