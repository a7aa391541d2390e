package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A tag of the goods' comments ("good quality (120)"): a chip that opens the comments with it.
 */
public class CommentTag implements Serializable {
    private static final long serialVersionUID = 7398914202581367085L;

    public String name;
    public int count;
    public int tagType;
    public boolean isNegative;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getTagType() {
        return tagType;
    }

    public boolean isNegative() {
        return isNegative;
    }
}
