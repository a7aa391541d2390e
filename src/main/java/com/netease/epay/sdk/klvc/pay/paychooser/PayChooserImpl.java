/*
 * Single IPayChooser marker value, passed to queryDiscountWithPayMethod for add-card and market
 * taps, so that a successful amount request opens the card pay screen.
 */
package com.netease.epay.sdk.klvc.pay.paychooser;

import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.klvc.R;

public enum PayChooserImpl implements IPayChooser {
    INSTANCE;

    @Override
    public boolean isUsable() {
        // Not usable, so onItemClick ignores it if it ever appears as a list row.
        return false;
    }

    @Override
    public String getTitle() {
        return null;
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
        return R.drawable.epaysdk_icon_bankdefault;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
