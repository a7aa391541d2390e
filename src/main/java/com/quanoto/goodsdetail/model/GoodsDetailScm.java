package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Tracking (scm) values of the detail page's blocks.
 */
public class GoodsDetailScm implements Serializable {
    private static final long serialVersionUID = -4693528807734313014L;

    public String keyPropertyUtScm;
    /** Scm of the quality-check tab. */
    public String detechScm;
    public String genuineMindUtScm;
    public String couponPositionScm;
    public String bottomButtonScm;
    public String vipAddScm;
    public String keyPropertyScm;
    public String virtualGoodsViewScm;
    public String noWorryBuyScm;
    public String subTitleAreaScm;
    public String videoScm;
    public String videoUtScm;
}
