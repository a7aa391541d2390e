/*
 * Serializable tree node of supported pickup areas: a code plus child areas of the same type,
 * nesting to any depth.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后上门取货可支持地区
 */

public class RefundPickUpArea implements Serializable {
    private static final long serialVersionUID = 1185445656398150319L;
    public String code;
    public List<RefundPickUpArea> children;
}
