/*
 * A read-only MeiXue block row of the comment list, typed TYPE_MEIXUE. It carries its list
 * position, nickname, icon, text, images and jump link. No field has a setter.
 */
package com.quanoto.modules.comment.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * The beauty ("MeiXue") block put into a comment list at locationNum.
 */
public class MeiXueView implements CommentListItem, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Where in the list the block goes; it is 0 when the data leaves it unset.
     */
    private int locationNum;
    private String nickName;
    private String iconImageUrl;
    private String beautyConstant;
    private String jumpUrl;
    private List<String> imageList;

    public int getLocationNum() {
        return locationNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getBeautyConstant() {
        return beautyConstant;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    @Override
    public int getCommentType() {
        return TYPE_MEIXUE;
    }
}
