/*
 * Serializable bean for three int preload switches, each stored and returned unchanged by its own
 * getter and setter; nothing here validates the values or links one switch to another.
 */
package com.quanoto.modules.cart.utils.cartswitch;

import java.io.Serializable;

public class CartPreLoadConfig implements Serializable {

    private static final long serialVersionUID = 5316309408641953062L;

    /**
     * 总开关
     */
    private int globalSwitch;

    /**
     * clearCart开关
     */
    private int clearSwitch;

    /**
     * Like the other two switches, an int that stays 0 until its setter runs; this class gives it
     * no range.
     */
    private int upgradeEnable;

    public int getClearSwitch() {
        return clearSwitch;
    }

    public int getGlobalSwitch() {
        return globalSwitch;
    }

    public int getUpgradeEnable() {
        return upgradeEnable;
    }

    public void setClearSwitch(int clearSwitch) {
        this.clearSwitch = clearSwitch;
    }

    public void setGlobalSwitch(int globalSwitch) {
        this.globalSwitch = globalSwitch;
    }

    public void setUpgradeEnable(int upgradeEnable) {
        this.upgradeEnable = upgradeEnable;
    }
}
