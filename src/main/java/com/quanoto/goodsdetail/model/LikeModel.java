package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class LikeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Like state of the goods: 1 liked, 0 not liked. */
    public int status;
}
