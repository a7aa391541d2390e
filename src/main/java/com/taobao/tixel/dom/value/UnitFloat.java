/*
 * Serializable float value paired with an integer unit type.
 */
package com.taobao.tixel.dom.value;

import com.taobao.tixel.dom.UnitType;

import java.io.Serializable;

public class UnitFloat implements Serializable {
    public float value = 0;

    @UnitType
    public int type = 0;

    /**
     * Copies both fields from that; a null argument resets both to zero.
     */
    public void set(UnitFloat that) {
        if (null == that) {
            this.value = 0;
            this.type = 0;
        } else {
            this.value = that.value;
            this.type = that.type;
        }
    }
}
