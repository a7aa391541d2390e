/*
 * Pairs an applyId with single and union pickup details; nothing here sets either, so both may be
 * null.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

public class RefundPickUpModel implements Serializable {
    private static final long serialVersionUID = 5890154210852772856L;
    public String applyId;
    public RefundPickUpSingle single;
    public RefundPickUpUnion union;
}
