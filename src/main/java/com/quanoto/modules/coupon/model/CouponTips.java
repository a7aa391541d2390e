/*
 * A small tip model with a guide text and a button link that reports type 2 to the template type
 * provider. show() is true only when both strings are non-empty.
 */
package com.quanoto.modules.coupon.model;

import android.text.TextUtils;

import java.io.Serializable;

import app.coupon.template.QuanotoTypeProvider;

public class CouponTips implements QuanotoTypeProvider, Serializable {
    private static final long serialVersionUID = -7692488359424293480L;
    public String guidePoint;
    public String buttonLink;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing value on either side hides
     * the tip.
     */
    public boolean show() {
        return !TextUtils.isEmpty(guidePoint) && !TextUtils.isEmpty(buttonLink);
    }

    @Override
    public int getQuanotoType() {
        return 2;
    }
}
