package com.quanoto.modules.pay.event;

/**
 * Told when the user picks one of the available pay ways of the pay sheet's list.
 */
public interface OnPayWaySelectListener {
    void onPayWaySelected();
}
