/*
 * Serializable pickup response holding the application id plus a RefundPickUpSingle and a
 * RefundPickUpUnion; the class does not require either to be set.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;

/**
 * 售后上门取货
 */

public class RefundPickUpModel implements Serializable {
    private static final long serialVersionUID = 5890154210852772856L;
    public String applyId;
    public RefundPickUpSingle single;
    public RefundPickUpUnion union;
}
