/*
 * Goods entry in a benefit list. The server fields are serializable. The transient display fields
 * are set by BenefitDescriptionInfo.initAfterCreated and are lost on deserialization.
 */
package com.quanoto.modules.personalcenter.model;

import android.text.TextUtils;

import com.quanoto.base.util.StringUtils;
import com.quanoto.res.AppResources;
import app.ui.corner.ListItem;
import java.io.Serializable;

public class BenefitDescriptionGoodsInfo implements ListItem, Serializable {
    public String goodsId;

    public String imageUrl;

    public String scm;

    public String stringVipPrice;

    public String stringSaveMoney;

    public transient int textColor;

    public transient String label;

    public transient int drawableLeftRes;

    public transient int layerColor;

    public void initAfterCreated(boolean vip) {
        // For a non-VIP, or when the save amount is empty or "0", the save amount is cleared. The
        // label then becomes the formatted VIP price if that price is non-empty and not "0";
        // otherwise the label is left untouched. For a VIP with a real save amount, the label is
        // that amount after a fixed prefix.
        if (!vip || TextUtils.isEmpty(stringSaveMoney) || "0".equals(stringSaveMoney)) {
            stringSaveMoney = "";
            if (!TextUtils.isEmpty(stringVipPrice) && !"0".equals(stringVipPrice)) {
                label = StringUtils.getString(AppResources.string.money_format_string, stringVipPrice);
            }
        } else {
           label = "省" + stringSaveMoney;
        }
    }

    /**
     * True only when initAfterCreated kept a save amount, because it blanks the amount in every
     * other case.
     */
    public boolean showDrawableLeft() {
        return !TextUtils.isEmpty(stringSaveMoney);
    }
}
