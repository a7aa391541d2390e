/*
 * Fixed pay-chooser entry for paying with a new card. It is always usable, has a constant title
 * and the bundled add-card drawable as its icon, and returns null for its description, icon URL
 * and label.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.klvc.R;

public class AddCard implements IPayChooser {

    @Override
    public boolean isUsable() {
        return true;
    }

    @Override
    public String getTitle() {
        return "使用新卡支付";
    }

    @Override
    public String getDesp() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.klpbase_ic_addcard;
    }


    @Override
    public String getLabel() {
        return null;
    }
}
