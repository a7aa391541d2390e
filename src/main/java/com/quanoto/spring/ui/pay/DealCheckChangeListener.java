/*
 * Passes each change of the deal checkbox on to orderAmountView through setDealCb.
 */
package com.quanoto.spring.ui.pay;

import android.widget.CompoundButton;

import com.quanoto.base.util.ObjectUtils;

final class DealCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PayPopWindowActivity activity;

    DealCheckChangeListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While cbAmount is empty, the change is not passed on.
        if (ObjectUtils.isNotEmpty(activity.cbAmount))
            activity.orderAmountView.setDealCb(isChecked);
    }
}
