/*
 * Serializable message object that carries one integer type code, set when it is constructed.
 */
package com.quanoto.media.utils;

import java.io.Serializable;

public class KlMediaMsg implements Serializable {
    public int type;

    public KlMediaMsg(int type) {
        this.type = type;
    }
}
