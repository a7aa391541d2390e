package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class BaitiaoPromotion implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 1: the row opens linkUrl; otherwise it opens the installment sheet. */
    public int type;
    /** Whether the buyer has activated the installment credit (reported as is). */
    public int isActive;
    /** Row text, may hold HTML. */
    public String title;
    public String linkUrl;
}
