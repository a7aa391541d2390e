/*
 * Config model with two public int limits and a public URL string beside the inherited switch, all
 * unset until assigned.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 催促发货弹窗
 */
public class OrderUrgeDialogModel extends BaseConfigModel implements Serializable {
    public int closeLimit;
    public int notShowLimit;
    public String goSystemUrl;

    static {
        ReportUtil.addClassCallTime(982832833);
    }
}
