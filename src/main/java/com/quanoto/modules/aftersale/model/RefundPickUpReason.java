/*
 * Serializable pickup reason option: id, reason text, an int disable flag, and a local highLight
 * flag that starts false.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;

/**
 * 售后上门取货原因
 */

public class RefundPickUpReason implements Serializable {
    private static final long serialVersionUID = 2237734690598543912L;
    public int id;
    public int disable;//是否可选
    public String reason;
    public boolean highLight = false;
}
