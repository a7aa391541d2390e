/*
 * Serializable holder for one int switch, read and written through a single getter and setter;
 * this class gives its values no meaning.
 */
package com.quanoto.modules.cart.utils.cartswitch;

import java.io.Serializable;

public class CartAllUltronConfig implements Serializable {
    public int getAllUltronSwitch() {
        return allUltronSwitch;
    }

    public void setAllUltronSwitch(int allUltronSwitch) {
        this.allUltronSwitch = allUltronSwitch;
    }

    private int allUltronSwitch;
    private static final long serialVersionUID = 6415333650000043319L;
}
