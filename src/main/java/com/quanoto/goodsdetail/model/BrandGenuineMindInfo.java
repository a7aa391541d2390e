/*
 * Serializable data for a brand genuine-guarantee banner: a background image, a title, a redirect
 * target and a tracking scm string. A static block reports the class to ReportUtil.
 */
package com.quanoto.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 品牌正品保障
 */
public class BrandGenuineMindInfo implements Serializable {

    private static final long serialVersionUID = -890075147202015911L;
    public String backgroundUrl;
    public String guaranteeTitle;
    public String redirectUrl;
    public String utScm;

    static {
        ReportUtil.addClassCallTime(-2039550351);
    }
}
