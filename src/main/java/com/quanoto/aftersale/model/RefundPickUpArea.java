/*
 * Area tree node holding a code and child nodes of the same type; children is never initialised
 * here, so it may be null.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundPickUpArea implements Serializable {
    private static final long serialVersionUID = 1185445656398150319L;
    public List<RefundPickUpArea> children;
    public String code;
}
