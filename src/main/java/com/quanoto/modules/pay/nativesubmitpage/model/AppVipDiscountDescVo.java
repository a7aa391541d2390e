package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * Description of the black-card (vip) discount of an amount row; the discount dialog shows
 * descriptionText.
 */
public class AppVipDiscountDescVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String descriptionText;

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }
}
