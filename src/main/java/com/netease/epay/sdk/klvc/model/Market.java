/*
 * A marketing bank entry shown as a pay-chooser option. It is always usable, is titled by bank
 * name, uses the marketing message as its description, and falls back to the add-card icon.
 */
package com.netease.epay.sdk.klvc.model;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.klvc.R;

public class Market implements IPayChooser{

    public String bankName;
    public String markingMsg;
    public String iconUrl;

    @Override
    public boolean isUsable() {
        return true;
    }

    @Override
    public String getTitle() {
        return bankName;
    }

    @Override
    public String getDesp() {
        return markingMsg;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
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
