/*
 * Serializable display data for one group-buy participant: avatar, optional bubble text and icon,
 * and the merberLevel value.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class GroupBuyPersonModel implements Serializable{
    private static final long serialVersionUID = -8029170105818300306L;
    public String avatar;
    public boolean hasBubble;
    public String bubbleDesc;
    public String bubblePhoto; // icon url
    public int merberLevel;
}
