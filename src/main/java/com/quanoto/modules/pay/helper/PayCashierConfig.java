/*
 * Serializable holder of a single int switch for the pay cashier, read and written through its
 * getter and setter. The switch is 0 until it is set.
 */
package com.quanoto.modules.pay.helper;

import java.io.Serializable;

public class PayCashierConfig implements Serializable {
    private static final long serialVersionUID = 9084579162320009946L;
    private int payCashierSwitch;
    public PayCashierConfig() {
    }

    public int getPayCashierSwitch() {
        return payCashierSwitch;
    }

    public void setPayCashierSwitch(int payCashierSwitch) {
        this.payCashierSwitch = payCashierSwitch;
    }
}
