/*
 * A serializable holder for three display strings, title, desc and icon, whose static block calls
 * ReportUtil.addClassCallTime with a fixed id when the class initializes.
 */
package com.quanoto.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class InstallmentsDetailInfo implements Serializable {

    private static final long serialVersionUID = -534514776781791622L;

    public String title;

    public String desc;

    public String icon;

    static {
        ReportUtil.addClassCallTime(1707565110);
    }
}
