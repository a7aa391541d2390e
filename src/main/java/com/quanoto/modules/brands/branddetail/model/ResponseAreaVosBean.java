/*
 * Serializable description of a tappable area, made up of the responseURL target, the leftPer,
 * widthPer, topPer and heightPer floats, tracking strings and an attached BrandHotAreaPriceModel.
 * Only utScm and utSpm are reached through accessors; the rest are public fields.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class ResponseAreaVosBean implements Serializable {
    private static final long serialVersionUID = 7553322002286380511L;

    private String utScm;

    private String utSpm;

    /**
     * 热区 url
     */
    public String responseURL;

    public float leftPer;

    public float widthPer;

    public float topPer;

    public float heightPer;

    public String scmInfo;

    public BrandHotAreaPriceModel brandHotAreaConfigVo;

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

}
