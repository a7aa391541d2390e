/*
 * Plain serializable holder for a card welfare entry, with a type, texts, a link, and scmInfo and
 * resId strings; GoodsFloat uses it as taxCouponWelfare.
 */
package com.quanoto.sku.model;

import java.io.Serializable;

/**
 * For 立即开卡.
 */
public class JoinCardWelfare implements Serializable {
    private static final long serialVersionUID = -5603160546248043094L;

    public int type;
    public String description;
    public String tag;
    public String url;
    public String urlDesc;
    public String scmInfo;
    public String resId;
}
