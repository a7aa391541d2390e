/*
 * One group-buy member entry: avatar, member level, bubble text and image, and whether a bubble
 * shows.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class GroupBuyPersonModel implements Serializable {

    private static final long serialVersionUID = -8029170105818300306L;

    // 用户头像地址
    public String avatar;

    // 用户会员等级
    public int merberLevel;

    // 用户的气泡描述
    public String bubbleDesc;

    // 占位图地址
    public String bubblePhoto;

    // 小团团是否弹出气泡
    public boolean hasBubble;

}
