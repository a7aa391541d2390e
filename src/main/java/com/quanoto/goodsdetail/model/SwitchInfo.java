/*
 * Plain serializable holder of boolean flags with no logic of its own; a flag left unset stays
 * false, Java's default for boolean fields.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Server switches of the detail page.
 */
public class SwitchInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean couponPosition;
    public boolean showNewFloat;
    public boolean bottomBuyViewIsCycle;
    public boolean mixFor420;
    public boolean newBrandShopSwitch;
    public boolean priorityDisplay;
    public boolean shopAndCommentPriority;
    public boolean showBottomFootprint;
}
