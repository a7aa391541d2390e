/*
 * Serializable community content for the detail page: user nickname, avatar, an integer user
 * label, goods subtitle and user title.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsDetailCommunityContent implements Serializable {
    private static final long serialVersionUID = -7673910762987996761L;
    // 用户昵称
    public String nickName;
    // 用户头像
    public String profilePhoto;
    // 用户标识
    public int userLabel;
    // 商品副标题
    public String goodsSubTitle;
    // 用户标题
    public String userTitle;
}
